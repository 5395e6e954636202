/*
 * Tests the client's key-mapping helper with and without Amecs, and the shift condition of the
 * config view. One key mapping bound to key code 77 is given the Control and Shift modifiers in
 * the Amecs table. Whether Amecs is loaded when the client starts decides whether those modifiers
 * are checked. After each test Amecs is removed and keys 340 and 341 are released, so held keys do
 * not leak into later tests.
 */
package xaero.lib.client.controls;

import static org.junit.jupiter.api.Assertions.*;

import de.siphalor.amecs.api.KeyBindingUtils;
import de.siphalor.amecs.api.KeyModifier;

import java.util.Set;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import xaero.lib.XaeroLibFabric;
import xaero.lib.client.config.option.ui.factory.StandardViewEnforcedConditions;
import xaero.lib.client.controls.util.IKeyMappingHelper;

class KeyMappingTest {
    private final class_304 keyMapping = new class_304(new class_3675.class_306(77));

    @AfterEach
    void releaseKeys() {
        FabricLoader.getInstance().removeMod("amecs");
        class_310.method_1551().setKeyDown(340, false);
        class_310.method_1551().setKeyDown(341, false);
    }

    private IKeyMappingHelper startClient() {
        // Set in both tests; with Amecs not loaded, the helper is expected to ignore these
        // modifiers.
        KeyBindingUtils.setBoundModifiers(keyMapping, Set.of(KeyModifier.CONTROL, KeyModifier.SHIFT));
        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeClient();
        return lib.getClientFabric().getKeyMappingHelper();
    }

    @Test
    void withoutAmecsTheBoundKeyCountsAndModifiersAreActive() {
        IKeyMappingHelper helper = startClient();
        assertEquals(77, helper.getBoundKeyOf(keyMapping).code());
        // Without Amecs, modifiers count as active even with no key held.
        assertTrue(helper.modifiersAreActive(keyMapping, 0));
    }

    @Test
    void withAmecsEveryBoundModifierMustBeHeld() {
        FabricLoader.getInstance().addMod("amecs", "1.5.0");
        IKeyMappingHelper helper = startClient();
        class_310.method_1551().setKeyDown(341, true);
        // With only key 341 of the two held, the check fails.
        assertFalse(helper.modifiersAreActive(keyMapping, 0));
        class_310.method_1551().setKeyDown(340, true);
        // Both keys held: every bound modifier is pressed.
        assertTrue(helper.modifiersAreActive(keyMapping, 0));
        class_310.method_1551().setKeyDown(341, false);
        // Releasing key 341 makes the check fail again.
        assertFalse(helper.modifiersAreActive(keyMapping, 0));
    }

    @Test
    void shiftConditionReadsTheShiftKeyOnEachCheck() {
        // The supplier is fetched once and asked three times, so it must read the key state at
        // each call rather than capture it.
        BooleanSupplier shiftPressed = StandardViewEnforcedConditions.SHIFT_PRESSED.getCondition();
        assertFalse(shiftPressed.getAsBoolean());
        class_310.method_1551().setKeyDown(340, true);
        assertTrue(shiftPressed.getAsBoolean());
        class_310.method_1551().setKeyDown(340, false);
        assertFalse(shiftPressed.getAsBoolean());
    }
}
