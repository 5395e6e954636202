package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_9801;

/** Stand-in for the game's render pass: keeps the uniforms set on it and the meshes drawn. */
public class RenderPass {
    public final String label;
    public final Map<String, GpuBufferSlice> uniforms = new HashMap<>();
    public final List<class_9801> draws = new ArrayList<>();

    public RenderPass(String label) {
        this.label = label;
    }

    public void setUniform(String name, GpuBufferSlice slice) {
        uniforms.put(name, slice);
    }

    public void draw(class_9801 meshData) {
        draws.add(meshData);
    }
}
