/*
 * Hands out consecutive slices of one growable GPU buffer, moving a write position forward after
 * each allocateSlice. When a request doesn't fit, a larger buffer replaces the current one and the
 * position restarts at zero. The old buffer is kept in a list until clear closes it, and clear
 * also resets the position for the next round of allocations.
 */
package xaero.lib.client.graphics;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.GpuDevice;

import java.util.ArrayList;
import java.util.List;

import xaero.lib.XaeroLib;
import xaero.lib.client.graphics.util.OpenGLUtil;

public class DynamicImmediateGpuBuffer {

    private GpuBuffer buffer;
    private final List<GpuBuffer> buffersToDelete;
    private long position;
    private final int usageFlags;
    private final boolean usesImmutableBufferStorage;

    public DynamicImmediateGpuBuffer(int initialSize, int usageFlags) {
        this.usageFlags = usageFlags;
        this.buffersToDelete = new ArrayList<>();
        // Only the OpenGL backend is asked about its storage mode; any other backend is treated as
        // using immutable storage.
        if(RenderSystem.getDevice().getBackendName().equals("OpenGL")) {
            usesImmutableBufferStorage = OpenGLUtil.usesImmutableStorage();
        } else {
            usesImmutableBufferStorage = true;
        }
        ensureBufferSize(initialSize);
    }

    private void ensureBufferSize(long requiredSize) {
        if(buffer != null && buffer.size() >= requiredSize) {
            return;
        }
        // Growth at least doubles. A 1000-byte buffer asked for 1200 becomes 2000 bytes, while a
        // request for 5000 gets exactly 5000.
        long newSize = buffer == null ? requiredSize : Math.max(requiredSize, buffer.size() * 2);
        GpuDevice gpuDevice = RenderSystem.getDevice();
        // extra usage flags are only needed when the buffer storage is not immutable
        int additionalUsageFlags = usesImmutableBufferStorage ? 0 : GpuBuffer.USAGE_MAP_WRITE | GpuBuffer.USAGE_HINT_CLIENT_STORAGE;
        GpuBuffer resizedBuffer = gpuDevice.createBuffer(
                null,
                usageFlags | GpuBuffer.USAGE_COPY_DST | additionalUsageFlags,
                newSize);
        // The replaced buffer isn't closed here because slices handed out earlier still refer to
        // it; clear closes it later.
        if(buffer != null) {
            buffersToDelete.add(buffer);
            XaeroLib.LOGGER.info("Resized a dynamic immediate buffer to {}!", newSize);
        }
        buffer = resizedBuffer;
        // Restarting at zero is safe because earlier data stays in the retired buffer.
        position = 0;
    }

    public GpuBufferSlice allocateSlice(long size) {
        // position + size is the end of the requested slice. If it exceeds capacity, a new buffer
        // is created and position becomes 0 before the slice is taken.
        ensureBufferSize(position + size);
        GpuBufferSlice toReturn = buffer.slice(position, size);
        position += size;
        return toReturn;
    }

    public void clear() {
        position = 0;
        for(GpuBuffer gpuBuffer : buffersToDelete) {
            gpuBuffer.close();
        }
        buffersToDelete.clear();
    }

    /**
     * The returned buffer changes after any allocateSlice that triggers a resize.
     */
    public GpuBuffer getGpuBuffer() {
        return buffer;
    }
}
