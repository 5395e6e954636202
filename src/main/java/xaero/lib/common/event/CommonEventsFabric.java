package xaero.lib.common.event;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import xaero.lib.XaeroLib;
import xaero.lib.XaeroLibFabric;

public class CommonEventsFabric {
    /**
     * The deferred load runs as a server starts; on an integrated server the client path has run
     * it already.
     */
    public void register() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> ((XaeroLibFabric) XaeroLib.INSTANCE).tryLoadLaterServer());
    }
}
