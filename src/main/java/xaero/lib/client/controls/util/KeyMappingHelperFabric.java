/*
 * Fabric implementation that reads bound keys through Fabric's key binding helper and checks
 * modifier keys through the Amecs compatibility layer when it is present.
 */
package xaero.lib.client.controls.util;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import xaero.lib.XaeroLib;
import xaero.lib.XaeroLibFabric;
import xaero.lib.client.compat.ClientModCompatibilityFabric;

public class KeyMappingHelperFabric implements IKeyMappingHelper {
    @Override
    public class_3675.class_306 getBoundKeyOf(class_304 km) {
        return KeyBindingHelper.getBoundKeyOf(km);
    }

    @Override
    public boolean modifiersAreActive(class_304 km, int keyConflictContext) {
        // Casts the global instance to the Fabric type and reads the client helper, so this only
        // works after client initialization has created that helper.
        ClientModCompatibilityFabric modCompatibility = ((XaeroLibFabric)XaeroLib.INSTANCE).getClientFabric().getModCompatibility();
        // Without Amecs there are no extra modifiers to check, so the result is true; otherwise
        // Amecs decides whether the mapping's modifiers are pressed.
        return !modCompatibility.hasAmecs() || modCompatibility.getAmecs().modifiersArePressed(km);
    }
}
