/*
 * Immutable pair of a boolean check and its tooltip text; the check is a supplier, so callers
 * evaluate it each time they invoke it, not when the object is constructed.
 */
package xaero.lib.client.config.option.ui.factory;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;

public class ViewEnforcedCondition {
    
	private final BooleanSupplier condition;
	private final class_2561 tooltip;
	
	public ViewEnforcedCondition(BooleanSupplier condition, class_2561 tooltip) {
		this.condition = condition;
		this.tooltip = tooltip;
	}
	
	public BooleanSupplier getCondition() {
		return condition;
	}
	
	public class_2561 getTooltip() {
		return tooltip;
	}
	
}
