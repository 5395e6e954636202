package xaero.lib.client.graphics.util;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;

import xaero.lib.client.graphics.shader.CustomUniforms;

public class ImmediateRenderUtil {
    /**
     * Writes this frame's value of each custom uniform that the pipeline declares. Called before
     * the render pass is made, since buffers are not written while one is open.
     */
    public static void updateCustomUniforms(RenderPipeline pipeline) {
        for (String name : pipeline.uniforms())
            CustomUniforms.getFrameSlice(name);
    }

    public static void updateCustomUniforms(RenderPipeline pipeline, RenderPass renderPass) {
        for (String name : pipeline.uniforms()) {
            GpuBufferSlice slice = CustomUniforms.getFrameSlice(name);
            if (slice != null)
                renderPass.setUniform(name, slice);
        }
    }
}
