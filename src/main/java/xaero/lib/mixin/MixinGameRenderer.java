/*
 * Mixin into the game renderer. It exposes two of the renderer's private final fields through
 * IGameRenderer and hooks its render method at three points. At the start it runs the deferred
 * client load and then the render-tick event. Right after the current screen's render call it
 * passes that screen to the post-draw event, and on return it fires the post-render tick. Each
 * hook reaches the client events through the library's INSTANCE.
 */
package xaero.lib.mixin;

import net.minecraft.class_11228;
import net.minecraft.class_310;
import net.minecraft.class_757;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.lib.XaeroLib;
import xaero.lib.XaeroLibFabric;
import xaero.lib.client.event.ClientEventsFabric;
import xaero.lib.client.graphics.IGameRenderer;

@Mixin(class_757.class)
public abstract class MixinGameRenderer implements IGameRenderer {

	@Shadow
	@Final
	private class_11228 guiRenderer;

	@Shadow
	@Final
	private class_758 fogRenderer;

	@Override
	public class_11228 xaero_lib_getGuiRenderer() {
		return this.guiRenderer;
	}

	@Override
	public class_758 xaero_lib_getFogRenderer() {
		return this.fogRenderer;
	}

	/**
	 * The deferred client load runs on the first frame, once the game is up.
	 */
	@Inject(method = "render", at = @At("HEAD"))
	public void onRenderStart(CallbackInfo info) {
		((XaeroLibFabric) XaeroLib.INSTANCE).tryLoadLaterClient();
		events().onRenderTickMixin();
	}

	@Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_437;render(Lnet/minecraft/class_332;IIF)V", shift = At.Shift.AFTER))
	public void onScreenDrawn(CallbackInfo info) {
		events().onDrawScreenPostMixin(class_310.method_1551().screen);
	}

	@Inject(method = "render", at = @At("RETURN"))
	public void onRenderEnd(CallbackInfo info) {
		events().onPostRenderTick();
	}

	private static ClientEventsFabric events() {
		// Assumes a client-side instance whose events are registered; getEvents gives null before
		// registerEvents runs.
		return ((XaeroLibFabric) XaeroLib.INSTANCE).getClientFabric().getEvents();
	}
}
