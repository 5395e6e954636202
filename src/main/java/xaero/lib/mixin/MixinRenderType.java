/*
 * Mixes into class_1921 so it exposes its private field_64013 through IRenderType and applies
 * custom uniform updates to the render pass that method_60895 passes to
 * RenderSystem.bindDefaultUniforms.
 */
package xaero.lib.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;

import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xaero.lib.client.graphics.IRenderType;
import xaero.lib.client.graphics.util.ImmediateRenderUtil;

@Mixin(class_1921.class)
public abstract class MixinRenderType implements IRenderType {

	@Shadow
	private class_12247 field_64013;

	@Shadow
	public abstract RenderPipeline method_73243();

	@Override
	public class_12247 xaero_lib_getSetup() {
		// Returns the shadowed field's reference itself, not a copy.
		return this.field_64013;
    }

    @ModifyArg(
    	method = "Lnet/minecraft/class_1921;method_60895(Lnet/minecraft/class_9801;)V",
        at =
            @At(
                value = "INVOKE",
                target =
                    "Lcom/mojang/blaze3d/systems/RenderSystem;bindDefaultUniforms(Lcom/mojang/blaze3d/systems/RenderPass;)V"
            ),
        index = 0
    )
    public RenderPass handleCustomUniforms(RenderPass renderPass) {
    	// Runs just before bindDefaultUniforms receives the pass, using the pipeline returned by
    	// the shadowed method_73243.
    	ImmediateRenderUtil.updateCustomUniforms(method_73243(), renderPass);
    	// ModifyArg needs a value to forward, so returning the same pass leaves the call's
    	// argument unchanged.
    	return renderPass;
    }
    
}
