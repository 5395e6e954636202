package de.siphalor.amecs.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_304;

/** Stand-in for the Amecs API (another mod): the modifiers that the player bound to each key mapping. */
public final class KeyBindingUtils {
    private static final Map<class_304, Set<KeyModifier>> BOUND_MODIFIERS = new HashMap<>();

    public static Set<KeyModifier> getBoundModifiers(class_304 keyMapping) {
        return BOUND_MODIFIERS.getOrDefault(keyMapping, Set.of());
    }

    public static void setBoundModifiers(class_304 keyMapping, Set<KeyModifier> modifiers) {
        BOUND_MODIFIERS.put(keyMapping, modifiers);
    }
}
