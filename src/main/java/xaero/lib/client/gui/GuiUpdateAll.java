/*
 * Screen that marks the update notice as seen when it is set up, then draws its title and one
 * centred line per outdated mod.
 */
package xaero.lib.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import xaero.lib.patreon.Patreon;

/**
 * Lists the installed mods that have a newer version.
 */
public class GuiUpdateAll extends ScreenBase {
    public GuiUpdateAll() {
        super(class_2561.method_43471("gui.xaero_lib_update_title"));
    }

    @Override
    protected void init() {
        // Clears needsNotification for the current list until the next update check resets the
        // flag.
        Patreon.setNotified();
    }

    @Override
    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(this.title, this.width / 2, 20, -1);
        // Rows start 20 below the title and are 12 apart, so three mods sit at 40, 52 and 64.
        int y = 40;
        for (Patreon.OutdatedMod mod : Patreon.getOutdatedMods()) {
            graphics.drawCenteredString(class_2561.method_43471("gui.xaero_lib_update_mod", mod.id(), mod.installed(), mod.newest()), this.width / 2, y, -1);
            y += 12;
        }
    }
}
