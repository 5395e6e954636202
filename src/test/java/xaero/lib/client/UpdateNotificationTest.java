/*
 * Tests that the client's post-draw event replaces the title screen with the update screen only
 * when the check found an outdated mod, and only once per check. The helper installs two mods,
 * points the check at a list, starts the client, runs the deferred load, shows a screen and fires
 * the event. It then returns whatever screen the client shows afterwards.
 */
package xaero.lib.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.lib.XaeroLibFabric;
import xaero.lib.client.event.ClientEventsFabric;
import xaero.lib.client.gui.GuiUpdateAll;

class UpdateNotificationTest {
    @TempDir
    Path dir;

    @AfterEach
    void clearUpdateList() {
        System.clearProperty("xaero.lib.updateList");
    }

    /** Starts the client with the update list at the address, runs the deferred load and draws the screen. */
    private static class_437 drawAfterCheck(String address, class_437 screen) {
        FabricLoader.getInstance().addMod("listed_mod", "1.4.0");
        FabricLoader.getInstance().addMod("current_mod", "2.0");
        if (address != null)
            System.setProperty("xaero.lib.updateList", address);
        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeClient();
        lib.tryLoadLaterClient();
        class_310.method_1551().method_1507(screen);
        lib.getClientFabric().getEvents().onDrawScreenPostMixin(screen);
        return class_310.method_1551().screen;
    }

    private String list(String text) throws IOException {
        return Files.writeString(dir.resolve("updates.txt"), text).toUri().toString();
    }

    @Test
    void titleScreenOpensTheUpdateScreenOnce() throws IOException {
        class_2561.loadLanguage("xaero_lib");
        // Only listed_mod counts: its 1.4.0 is below 1.10.0, current_mod is equal to its listed
        // version, and absent_mod is not installed.
        class_437 shown = drawAfterCheck(list("listed_mod 1.10.0\ncurrent_mod 2.0\nabsent_mod 9.0\n"), new class_442());
        assertInstanceOf(GuiUpdateAll.class, shown);
        class_332 graphics = new class_332();
        shown.render(graphics, 0, 0, 0f);
        // The title and the row text come from the xaero_lib language file loaded above, with the
        // id, installed version and newest version filled in.
        assertEquals(List.of("Updates are available", "listed_mod: installed 1.4.0, newest 1.10.0"), graphics.lines);

        class_442 title = new class_442();
        class_310.method_1551().method_1507(title);
        // Even a fresh event handler leaves the title screen in place, because the notified flag
        // is held statically by Patreon, not by the handler.
        new ClientEventsFabric().onDrawScreenPostMixin(title);
        assertSame(title, class_310.method_1551().screen);
    }

    @Test
    void noSwitchOffTheTitleScreenOrWithoutAnUpdate() throws IOException {
        class_437 other = new class_437(class_2561.method_43471("other")) {};
        // A screen other than the title screen stays, even though listed_mod's 1.4.0 is below 2.0.
        assertSame(other, drawAfterCheck(list("listed_mod 2.0\n"), other));
        // The test expects neither mod to count: listed_mod 1.4 is treated as equal to 1.4.0, and
        // current_mod's 2.0 is above 1.9.
        assertInstanceOf(class_442.class, drawAfterCheck(list("listed_mod 1.4\ncurrent_mod 1.9\n"), new class_442()));
        // No list property at all, so the check finds nothing.
        assertInstanceOf(class_442.class, drawAfterCheck(null, new class_442()));
        // An unreadable address logs an error and leaves the list empty.
        assertInstanceOf(class_442.class, drawAfterCheck(dir.resolve("missing.txt").toUri().toString(), new class_442()));
    }
}
