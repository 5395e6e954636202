/*
 * Tests the buffer provider's batching against a fresh in-memory device for each test. It reads
 * back the labels, order and vertex counts of the render passes the command encoder recorded. Each
 * render type is built with its name, used as the pass label, a consolidation flag, a
 * sort-on-upload flag and a pipeline declaring the given uniforms.
 */
package xaero.lib.client.graphics;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1921;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.lib.client.event.ClientEventsFabric;
import xaero.lib.client.graphics.shader.CustomUniforms;

class XaeroBufferProviderTest {
    private CommandEncoder encoder;
    /**
     * JUnit makes a new test instance for each test method, so batches never carry over between
     * tests.
     */
    private final XaeroBufferProvider provider = XaeroBufferProvider.Builder.begin().build();

    @BeforeEach
    void newDevice() {
        GpuDevice device = new GpuDevice("OpenGL", Set.of());
        RenderSystem.setDevice(device);
        encoder = device.createCommandEncoder();
    }

    private static class_1921 type(String name, boolean canConsolidate, boolean sortOnUpload, String... uniforms) {
        return new class_1921(name, 16, canConsolidate, sortOnUpload, new RenderPipeline(name, List.of(uniforms)));
    }

    private List<String> drawn() {
        return encoder.renderPasses.stream().map(pass -> pass.label).toList();
    }

    @Test
    void endBatchDrawsUnsortedThenSortedThenTheFixedOrder() {
        class_1921 fixedFirst = type("fixedFirst", true, true);
        class_1921 fixedSecond = type("fixedSecond", true, false);
        provider.addToFixedOrder(fixedFirst);
        provider.addToFixedOrder(fixedSecond);
        // Adding a type that is already in the fixed order is rejected.
        assertThrows(IllegalArgumentException.class, () -> provider.addToFixedOrder(fixedSecond));
        for (class_1921 renderType : List.of(fixedSecond, type("sorted", true, true), fixedFirst, type("unsorted", true, false)))
            provider.getBuffer(renderType).addVertex(0, 0, 0);
        // A type that is asked for but given no vertex is expected to draw nothing.
        provider.getBuffer(type("empty", true, false));
        provider.endBatch();
        // Expected order: the unsorted batch, then the sorted one, then the fixed-order types in
        // the order they were added, whatever order they were filled in.
        assertEquals(List.of("unsorted", "sorted", "fixedFirst", "fixedSecond"), drawn());
        provider.endBatch();
        // A second endBatch with nothing buffered adds no pass.
        assertEquals(4, drawn().size());
    }

    @Test
    void onlyConsolidatingTypesKeepFillingTheirBatch() {
        class_1921 lines = type("lines", true, false);
        class_1921 glyphs = type("glyphs", false, false);
        provider.getBuffer(lines).addVertex(0, 0, 0);
        // Asking again for the same consolidating type appends to the open batch, as the
        // two-vertex pass checked below shows.
        provider.method_73477(lines).addVertex(1, 0, 0);
        provider.getBuffer(glyphs).addVertex(0, 0, 0);
        provider.getBuffer(glyphs).addVertex(1, 0, 0);
        // The second request for the non-consolidating glyphs type drew the first glyph at once,
        // while lines is still open.
        assertEquals(List.of("glyphs"), drawn());
        provider.endBatch(glyphs);
        provider.endBatch();
        assertEquals(List.of("glyphs", "glyphs", "lines"), drawn());
        // Vertex counts: 1 and 1 for the two glyph passes and 2 for the lines batch.
        assertEquals(List.of(1, 1, 2), encoder.renderPasses.stream().map(pass -> pass.draws.get(0).vertexCount()).toList());
    }

    @Test
    void customUniformsAreWrittenBeforeTheDraw() {
        int[] passesWhenWritten = {-1, -1};
        // Each writer records how many passes existed when it ran, showing whether the write came
        // before its own pass was made.
        CustomUniforms.register("BatchColor", 16, value -> passesWhenWritten[0] = encoder.renderPasses.size());
        CustomUniforms.register("GlyphColor", 16, value -> passesWhenWritten[1] = encoder.renderPasses.size());
        // Starts a new frame so neither uniform keeps a slice from before.
        new ClientEventsFabric().onPostRenderTick();
        provider.getBuffer(type("batch", true, false, "BatchColor")).addVertex(0, 0, 0);
        provider.endBatch();
        class_1921 glyphs = type("glyphs", false, false, "GlyphColor");
        provider.getBuffer(glyphs).addVertex(0, 0, 0);
        provider.endBatch(glyphs);
        // 0 and 1: the batch's uniform was written before any pass, and the glyph's after the
        // batch pass but before its own.
        assertArrayEquals(new int[] {0, 1}, passesWhenWritten);
        assertEquals(2, drawn().size());
    }
}
