/*
 * Holds the client side's services. load makes the mod-compatibility check and the key-mapping
 * helper, registerEvents makes and registers the client event handler, and loadLater runs the
 * update check. Each getter returns null until its step has run.
 */
package xaero.lib.client;

import xaero.lib.client.compat.ClientModCompatibilityFabric;
import xaero.lib.client.controls.util.IKeyMappingHelper;
import xaero.lib.client.controls.util.KeyMappingHelperFabric;
import xaero.lib.client.event.ClientEventsFabric;
import xaero.lib.patreon.Patreon;

public class XaeroLibClientFabric {
    private ClientModCompatibilityFabric modCompatibility;
    private IKeyMappingHelper keyMappingHelper;
    private ClientEventsFabric events;

    public void load() {
        this.modCompatibility = new ClientModCompatibilityFabric();
        this.keyMappingHelper = new KeyMappingHelperFabric();
    }

    public void registerEvents() {
        this.events = new ClientEventsFabric();
        this.events.register();
    }

    /**
     * Reads the update list with blocking I/O on the calling thread.
     */
    public void loadLater() {
        Patreon.checkForUpdates();
    }

    public ClientModCompatibilityFabric getModCompatibility() {
        return this.modCompatibility;
    }

    public IKeyMappingHelper getKeyMappingHelper() {
        return this.keyMappingHelper;
    }

    public ClientEventsFabric getEvents() {
        return this.events;
    }
}
