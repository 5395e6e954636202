/*
 * Functional interface that supplies a custom edit screen for a config option, given the parent
 * edit screen and its parent, both configs, a refresh callback, and enabled and edit-session
 * flags.
 */
package xaero.lib.client.config.option.ui.factory;

import net.minecraft.class_437;

import xaero.lib.client.gui.config.EditConfigScreen;
import xaero.lib.common.config.Config;
import xaero.lib.common.config.option.ConfigOption;

@FunctionalInterface
public interface ICustomOptionEditScreenFactory<CT extends ConfigOption<?>> {

	class_437 get(EditConfigScreen parent, class_437 parentForParent, Config config, Config valueConfig, CT option, Runnable refreshWidgetsSupplier,boolean enabled, boolean inChannelEditingSession);
	
}
