/*
 * Holds a shared condition that is met while Shift is held, paired with a translated tooltip
 * prefix for enforced config values.
 */
package xaero.lib.client.config.option.ui.factory;

import net.minecraft.class_2561;

import xaero.lib.client.gui.ScreenBase;

public class StandardViewEnforcedConditions {
    
	public static final ViewEnforcedCondition SHIFT_PRESSED = new ViewEnforcedCondition(ScreenBase::hasShiftDown, class_2561.method_43471("gui.xaero_config_value_enforced_tooltip_shift_condition_prefix"));

}
