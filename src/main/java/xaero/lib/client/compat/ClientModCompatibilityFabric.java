/*
 * Checks once, at construction, whether Amecs is loaded and makes its wrapper only then; otherwise
 * getAmecs returns null.
 */
package xaero.lib.client.compat;

import net.fabricmc.loader.api.FabricLoader;

public class ClientModCompatibilityFabric {
    private final AmecsWrapper amecs = FabricLoader.getInstance().isModLoaded("amecs") ? new AmecsWrapper() : null;

    public boolean hasAmecs() {
        return this.amecs != null;
    }

    public AmecsWrapper getAmecs() {
        return this.amecs;
    }
}
