package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Stand-in for the game's GPU buffer, held in memory. */
public class GpuBuffer {
    public static final int USAGE_MAP_WRITE = 2;
    public static final int USAGE_HINT_CLIENT_STORAGE = 4;
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_UNIFORM = 128;
    /**
     * Contents sit in a readable heap ByteBuffer here, which the game's GPU-held buffers do not
     * expose.
     */
    public final ByteBuffer data;
    private final int usage;
    private boolean closed;

    public GpuBuffer(int usage, long size) {
        this.usage = usage;
        this.data = ByteBuffer.allocate((int) size).order(ByteOrder.nativeOrder());
    }

    public long size() {
        return data.capacity();
    }

    public int usage() {
        return usage;
    }

    public GpuBufferSlice slice(long offset, long length) {
        return new GpuBufferSlice(this, offset, length);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
