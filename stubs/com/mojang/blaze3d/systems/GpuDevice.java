package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Set;
import java.util.function.Supplier;

/** Stand-in for the game's GPU device: a backend name, its extensions, and buffers held in memory. */
public class GpuDevice {
    private final String backendName;
    private final Set<String> enabledExtensions;
    private final CommandEncoder commandEncoder = new CommandEncoder();

    public GpuDevice(String backendName, Set<String> enabledExtensions) {
        this.backendName = backendName;
        this.enabledExtensions = enabledExtensions;
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        // Ignores the label; the game's device makes a labelled buffer on the GPU instead.
        return new GpuBuffer(usage, size);
    }

    public String getBackendName() {
        return backendName;
    }

    public Set<String> getEnabledExtensions() {
        return enabledExtensions;
    }

    public CommandEncoder createCommandEncoder() {
        return commandEncoder;
    }
}
