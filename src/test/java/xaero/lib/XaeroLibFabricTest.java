/*
 * Tests the entry object's start-up on each side and the once-only deferred load. The update check
 * serves as the visible sign that the client's deferred load ran. Before each test, a mod at
 * version 1.0 is registered and a check with no list clears any earlier result; after each test
 * the list property is removed.
 */
package xaero.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.lib.client.XaeroLibClientFabric;
import xaero.lib.patreon.Patreon;

class XaeroLibFabricTest {
    @TempDir
    Path dir;

    @BeforeEach
    void noUpdateDue() {
        FabricLoader.getInstance().addMod("deferred_mod", "1.0");
        Patreon.checkForUpdates();
    }

    @AfterEach
    void clearUpdateList() {
        System.clearProperty("xaero.lib.updateList");
    }

    /** Points the update check at a list that has a newer version of the installed mod. */
    private void updateListWith(String line) throws IOException {
        // Each distinct line gets its own file, named by the line's hash.
        Path list = Files.writeString(dir.resolve(line.hashCode() + ".txt"), line + "\n");
        System.setProperty("xaero.lib.updateList", list.toUri().toString());
    }

    private static void startServer() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(new MinecraftServer());
    }

    @Test
    void clientStartLoadsTheClientAndRegistersBothSidesEvents() throws IOException {
        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeClient();
        assertSame(lib, XaeroLib.INSTANCE);
        XaeroLibClientFabric client = lib.getClientFabric();
        assertNotNull(client.getModCompatibility());
        assertNotNull(client.getKeyMappingHelper());
        assertNotNull(client.getEvents());
        assertNotNull(lib.getCommonEvents());
        // an integrated server starting runs the deferred load, so the client path runs no check
        startServer();
        updateListWith("deferred_mod 2.0");
        // The installed 1.0 is below the listed 2.0, so a check run here would make
        // needsNotification true.
        lib.tryLoadLaterClient();
        assertFalse(Patreon.needsNotification());
    }

    @Test
    void dedicatedServerStartRegistersCommonEventsOnly() {
        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeServer();
        // On the server path no client object is made.
        assertNull(lib.getClientFabric());
        assertNotNull(lib.getCommonEvents());
        startServer();
        // the deferred load ran on the server path, so the client path, which has no client, stays shut
        assertDoesNotThrow(lib::tryLoadLaterClient);
    }

    @Test
    void deferredLoadRunsOnceAndTheClientPathChecksForUpdates() throws IOException {
        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeClient();
        updateListWith("deferred_mod 2.0");
        // First deferred load: 1.0 is below 2.0, so the notice is due.
        lib.tryLoadLaterClient();
        assertTrue(Patreon.needsNotification());
        // Had either path run the load again, this list, equal to the installed version, would
        // empty the outdated list and turn the notice off. The notice stays on, so neither path
        // repeated the load.
        updateListWith("deferred_mod 1.0");
        lib.tryLoadLaterClient();
        lib.tryLoadLaterServer();
        assertTrue(Patreon.needsNotification());
    }
}
