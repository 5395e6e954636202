package com.mojang.blaze3d.buffers;

/** Stand-in for the game's slice of a GPU buffer. */
public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}
