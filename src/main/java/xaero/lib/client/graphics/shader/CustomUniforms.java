package xaero.lib.client.graphics.shader;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import xaero.lib.client.graphics.DynamicImmediateGpuBuffer;

/**
 * Uniforms that the game does not bind, by name. Each one used in a frame is written once into a
 * slice of a shared uniform buffer, which is rewound at the end of the frame.
 */
public class CustomUniforms {
    private static final Map<String, CustomUniform> UNIFORMS = new HashMap<>();
    private static final Map<String, GpuBufferSlice> FRAME_SLICES = new HashMap<>();
    private static DynamicImmediateGpuBuffer buffer;

    public static void register(String name, int size, Consumer<ByteBuffer> writer) {
        UNIFORMS.put(name, new CustomUniform(size, writer));
    }

    /**
     * This frame's slice of the uniform, written the first time it is asked for. Null when no
     * custom uniform has the name.
     */
    public static GpuBufferSlice getFrameSlice(String name) {
        CustomUniform uniform = UNIFORMS.get(name);
        if (uniform == null)
            return null;
        GpuBufferSlice slice = FRAME_SLICES.get(name);
        if (slice != null)
            return slice;
        if (buffer == null)
            buffer = new DynamicImmediateGpuBuffer(1024, GpuBuffer.USAGE_UNIFORM);
        slice = buffer.allocateSlice(uniform.size());
        ByteBuffer value = ByteBuffer.allocate(uniform.size()).order(ByteOrder.nativeOrder());
        uniform.writer().accept(value);
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(slice, value.flip());
        FRAME_SLICES.put(name, slice);
        return slice;
    }

    public static void endFrame() {
        FRAME_SLICES.clear();
        if (buffer != null)
            buffer.clear();
    }

    private record CustomUniform(int size, Consumer<ByteBuffer> writer) {
    }
}
