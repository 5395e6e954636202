/*
 * Tests the growable buffer: where slices are placed, how it grows, when replaced buffers are
 * released on clear, and how its usage flags depend on the backend.
 */
package xaero.lib.client.graphics;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;

import org.junit.jupiter.api.Test;

class DynamicImmediateGpuBufferTest {
    private static int usage(String backend, String... extensions) {
        RenderSystem.setDevice(new GpuDevice(backend, Set.of(extensions)));
        return new DynamicImmediateGpuBuffer(64, 128).getGpuBuffer().usage();
    }

    @Test
    void slicesFollowEachOtherAndReplacedBuffersCloseOnClear() {
        RenderSystem.setDevice(new GpuDevice("OpenGL", Set.of("GL_ARB_buffer_storage")));
        DynamicImmediateGpuBuffer buffer = new DynamicImmediateGpuBuffer(1024, 128);
        assertEquals(0, buffer.allocateSlice(900).offset());
        GpuBufferSlice second = buffer.allocateSlice(100);
        // 900 bytes fit at offset 0 and 100 follow at 900, filling the 1024 bytes.
        assertEquals(900, second.offset());
        GpuBufferSlice grown = buffer.allocateSlice(200);
        // 200 more bytes do not fit, so a new buffer of 2048 takes them from offset 0.
        assertEquals(0, grown.offset());
        assertEquals(2048, grown.buffer().size());
        assertFalse(second.buffer().isClosed());
        buffer.clear();
        // The outgrown buffer is closed only at clear, so slices handed out earlier in the frame
        // stay usable until then.
        assertTrue(second.buffer().isClosed());
        assertFalse(grown.buffer().isClosed());
        assertEquals(0, buffer.allocateSlice(16).offset());
        // The test expects the new size to be 5016, the 16 bytes already used plus 5000, since
        // doubling 2048 to 4096 would not be enough.
        assertEquals(5016, buffer.allocateSlice(5000).buffer().size());
    }

    @Test
    void usageFlagsFollowTheBackendsBufferStorage() {
        // Usage is 128 plus copy-destination 8. OpenGL without buffer storage also adds 6, that is
        // map-write 2 plus the client-storage hint 4, and Vulkan does not.
        assertEquals(128 | 8, usage("OpenGL", "GL_ARB_buffer_storage"));
        assertEquals(128 | 8 | 6, usage("OpenGL"));
        assertEquals(128 | 8, usage("Vulkan"));
    }
}
