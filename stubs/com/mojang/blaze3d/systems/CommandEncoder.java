package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's command encoder: writes into buffers held in memory and keeps the render passes made. */
public class CommandEncoder {
    public final List<RenderPass> renderPasses = new ArrayList<>();

    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        slice.buffer().data.put((int) slice.offset(), data, data.position(), data.remaining());
    }

    public RenderPass createRenderPass(String label) {
        RenderPass renderPass = new RenderPass(label);
        renderPasses.add(renderPass);
        return renderPass;
    }
}
