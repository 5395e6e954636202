/*
 * Mods come from a map the host fills and edits, unlike the real loader, whose set of mods is
 * fixed at launch.
 */
package net.fabricmc.loader.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** Stand-in for the Fabric loader: the installed mods, which the host adds by id and version. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public void addMod(String id, String version) {
        mods.put(id, new ModContainer(new ModMetadata(Version.parse(version))));
    }

    public void removeMod(String id) {
        mods.remove(id);
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }
}
