package com.mojang.blaze3d.systems;

/** Stand-in for the game's render system: the device the host set up. */
public final class RenderSystem {
    private static GpuDevice device;

    public static GpuDevice getDevice() {
        return device;
    }

    public static void setDevice(GpuDevice device) {
        RenderSystem.device = device;
    }

    /** Binds the game's default uniforms to the pass; this stand-in has none. */
    public static void bindDefaultUniforms(RenderPass renderPass) {
    }
}
