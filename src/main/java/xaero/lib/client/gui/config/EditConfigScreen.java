/*
 * Abstract ScreenBase subclass that only passes the title through.
 */
package xaero.lib.client.gui.config;

import net.minecraft.class_2561;

import xaero.lib.client.gui.ScreenBase;

public abstract class EditConfigScreen extends ScreenBase {
    protected EditConfigScreen(class_2561 title) {
        super(title);
    }
}
