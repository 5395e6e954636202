/*
 * Fabric entry point that runs the shared loading steps plus the client- or server-specific ones,
 * then creates event handlers. On the client path the Fabric client helper is built and loaded
 * before events are registered, because registerEvents(true) calls into it. The two tryLoadLater
 * methods run a second, deferred loading phase at most once per instance, guarded by one shared
 * flag.
 */
package xaero.lib;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;

import xaero.lib.client.XaeroLibClientFabric;
import xaero.lib.common.event.CommonEventsFabric;

public class XaeroLibFabric extends XaeroLib implements ClientModInitializer, DedicatedServerModInitializer {
    /**
     * Set by whichever tryLoadLater method runs first, so the deferred phase runs at most once
     * whichever side calls it.
     */
    private boolean triedLoadingLater;
    private XaeroLibClientFabric libClientFabric;
    private CommonEventsFabric commonEvents;

    @Override
    public void onInitializeClient() {
        this.loadCommon();
        this.loadClient();
        // Must exist before registerEvents(true) and tryLoadLaterClient, since both dereference
        // it; on the server path it stays null.
        this.libClientFabric = new XaeroLibClientFabric();
        this.libClientFabric.load();
        this.registerEvents(true);
    }

    @Override
    public void onInitializeServer() {
        this.loadCommon();
        this.loadServer();
        this.registerEvents(false);
    }

    public void tryLoadLaterClient() {
        if (this.triedLoadingLater)
            return;
        this.triedLoadingLater = true;
        this.loadCommonLater();
        this.loadClientLater();
        this.libClientFabric.loadLater();
    }

    public void tryLoadLaterServer() {
        if (this.triedLoadingLater)
            return;
        this.triedLoadingLater = true;
        this.loadCommonLater();
        this.loadServerLater();
    }

    private void registerEvents(boolean client) {
        this.commonEvents = new CommonEventsFabric();
        commonEvents.register();
        if (!client)
            return;
        libClientFabric.registerEvents();
    }

    public CommonEventsFabric getCommonEvents() {
        return this.commonEvents;
    }

    public XaeroLibClientFabric getClientFabric() {
        return this.libClientFabric;
    }

}
