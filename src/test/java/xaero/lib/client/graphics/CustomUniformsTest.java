/*
 * Tests that a render type's custom-uniform handling binds this frame's value. It also checks that
 * the value is written once per frame and that the post-render tick starts a new frame. Each test
 * sets a fresh device and registers a four-byte Brightness uniform whose writer reads a mutable
 * array. It then fires the post-render tick, so no slice kept from an earlier test is reused.
 */
package xaero.lib.client.graphics;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.lib.client.event.ClientEventsFabric;
import xaero.lib.client.graphics.shader.CustomUniforms;
import xaero.lib.mixin.MixinRenderType;

class CustomUniformsTest {
    private final ClientEventsFabric events = new ClientEventsFabric();
    private final float[] brightness = {0.25f};
    private final RenderPipeline pipeline = new RenderPipeline("lit", List.of("Brightness", "Projection"));
    private final MixinRenderType renderType = new MixinRenderType() {
        @Override
        public RenderPipeline method_73243() {
            return pipeline;
        }
    };

    @BeforeEach
    void newFrame() {
        RenderSystem.setDevice(new GpuDevice("OpenGL", Set.of()));
        CustomUniforms.register("Brightness", 4, value -> value.putFloat(brightness[0]));
        events.onPostRenderTick();
    }

    private float drawnBrightness() {
        RenderPass pass = new RenderPass("draw");
        assertSame(pass, renderType.handleCustomUniforms(pass));
        // Projection is declared by the pipeline but is not a registered custom uniform, so
        // nothing may be bound for it.
        assertFalse(pass.uniforms.containsKey("Projection"));
        GpuBufferSlice slice = pass.uniforms.get("Brightness");
        // Reads the float back from the buffer's memory at the slice's offset, in the native byte
        // order it was written in.
        return slice.buffer().data.getFloat((int) slice.offset());
    }

    @Test
    void aDrawGetsThisFramesValueWrittenOnce() {
        assertEquals(0.25f, drawnBrightness());
        brightness[0] = 0.75f;
        // Changing the source mid-frame has no effect, because the slice already written this
        // frame is reused.
        assertEquals(0.25f, drawnBrightness());
    }

    @Test
    void thePostRenderTickLetsTheNextFrameWriteAfresh() {
        drawnBrightness();
        brightness[0] = 0.75f;
        events.onPostRenderTick();
        assertEquals(0.75f, drawnBrightness());
    }
}
