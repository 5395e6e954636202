package xaero.lib.client.compat;

import de.siphalor.amecs.api.KeyBindingUtils;
import de.siphalor.amecs.api.KeyModifier;

import net.minecraft.class_304;

/**
 * Made only when Amecs is loaded, so its classes are not touched otherwise.
 */
public class AmecsWrapper {
    public boolean modifiersArePressed(class_304 km) {
        for (KeyModifier modifier : KeyBindingUtils.getBoundModifiers(km)) {
            if (!modifier.isPressed())
                return false;
        }
        return true;
    }
}
