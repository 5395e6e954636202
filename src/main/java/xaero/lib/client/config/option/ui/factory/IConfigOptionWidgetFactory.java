/*
 * Functional interface that builds a config option's UI widget from the option, a value config and
 * a config, position and width, an inline flag, a refresh callback and a channel.
 */
package xaero.lib.client.config.option.ui.factory;

import net.minecraft.class_339;

import xaero.lib.common.config.Config;
import xaero.lib.common.config.channel.ConfigChannel;
import xaero.lib.common.config.option.ConfigOption;

@FunctionalInterface
public interface IConfigOptionWidgetFactory<CT extends ConfigOption<?>> {

	class_339 create(CT option, Config valueConfig, Config config, int x, int y, int width, boolean inline, Runnable refreshCallback, ConfigChannel channel, boolean isInChannelEditSession);
	
}
