/*
 * Buffer source that hands out one vertex builder per render type, reusing a per-type byte buffer,
 * and draws the collected meshes when batches end. endBatch(type) flushes just that type.
 * endBatch() flushes everything in three passes: unordered types where method_60894 is false, then
 * unordered types where it is true, then the types registered through addToFixedOrder, in
 * insertion order. The byte buffers and the fixed order persist for the provider's lifetime, and
 * the open-builder map is emptied after a full flush.
 */
package xaero.lib.client.graphics;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1921;
import net.minecraft.class_287;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.jspecify.annotations.NonNull;

import xaero.lib.client.graphics.util.ImmediateRenderUtil;

public class XaeroBufferProvider implements class_4597 {
    /**
     * Byte storage for each render type, created on first use and kept across batches so later
     * builders reuse it.
     */
    private final Map<class_1921, class_9799> byteBufferBuilders;
    /**
     * Builders currently collecting vertices, at most one per render type; an entry leaves on a
     * single-type flush, or when a full flush clears the map.
     */
    private final Map<class_1921, class_287> usedBufferBuilders;
    /**
     * Render types drawn last in a full flush, in the order they were added; adding the same type
     * twice throws.
     */
    private final LinkedHashSet<class_1921> fixedOrder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private XaeroBufferProvider(@NonNull Map<class_1921, class_9799> byteBufferBuilders, @NonNull Map<class_1921, class_287> usedBufferBuilders, @NonNull LinkedHashSet<class_1921> fixedOrder) {
        this.byteBufferBuilders = byteBufferBuilders;
        this.usedBufferBuilders = usedBufferBuilders;
        this.fixedOrder = fixedOrder;
    }

    public void addToFixedOrder(class_1921 renderType) {
        if (this.fixedOrder.contains(renderType)) {
            throw new IllegalArgumentException("The provided render type is already in the fixed order!");
        }

        this.fixedOrder.add(renderType);
    }

    /**
     * When a builder for this type is already open, it is reused if method_43332 is true;
     * otherwise the open batch is drawn first and a fresh builder replaces it. Example: with
     * method_43332 false, a second getBuffer call for the same type draws the first batch before
     * returning a new builder.
     */
    public @NonNull class_287 getBuffer(@NonNull class_1921 renderType) {
        class_287 existingBuilder = this.usedBufferBuilders.get(renderType);
        if (existingBuilder != null) {
            if (renderType.method_43332())
                return existingBuilder;
            else this.endBatch(renderType);
        }

        class_9799 byteBufferBuilder = this.byteBufferBuilders.get(renderType);
        if (byteBufferBuilder == null) {
            // The initial capacity comes from the render type's method_22722 value.
            byteBufferBuilder = new class_9799(renderType.method_22722());
            this.byteBufferBuilders.put(renderType, byteBufferBuilder);
        }

        class_287 createdBuilder = new class_287(byteBufferBuilder, renderType.method_23033(), renderType.method_23031());
        this.usedBufferBuilders.put(renderType, createdBuilder);
        return createdBuilder;
    }

    public void endBatch(@NonNull class_1921 renderType) {
        class_287 builder = usedBufferBuilders.remove(renderType);
        if (builder == null)
            return;
        // Custom uniforms are refreshed from the type's method_73243 value just before its mesh is
        // drawn.
        ImmediateRenderUtil.updateCustomUniforms(renderType.method_73243());
        render(renderType, builder);
    }

    public void endBatch() {
        Set<Map.Entry<class_1921, class_287>> entrySet = this.usedBufferBuilders.entrySet();
        for (Map.Entry<class_1921, class_287> entry : entrySet) {
            class_1921 renderType = entry.getKey();
            ImmediateRenderUtil.updateCustomUniforms(renderType.method_73243());

            // This pass updates uniforms for every open type, including the ones it skips; the
            // later passes draw without updating them again.
            if (this.fixedOrder.contains(renderType) || renderType.method_60894())
                continue;

            class_287 builder = entry.getValue();
            this.render(renderType, builder);
        }

        // The second pass draws the remaining non-fixed types where method_60894 is true, after
        // all the others outside the fixed order.
        for (Map.Entry<class_1921, class_287> entry : entrySet) {
            class_1921 renderType = entry.getKey();

            if (this.fixedOrder.contains(renderType) || !renderType.method_60894())
                continue;

            class_287 builder = entry.getValue();
            this.render(renderType, builder);
        }

        // Fixed-order types are drawn last, in insertion order; registered types with no open
        // builder are skipped.
        for (class_1921 renderType : this.fixedOrder) {
            class_287 builder = this.usedBufferBuilders.get(renderType);
            if (builder == null)
                continue;
            this.render(renderType, builder);
        }

        // Cleared only after all three passes, because each pass reads the same entries. Clearing
        // keeps getBuffer from returning builders whose contents were already drawn.
        this.usedBufferBuilders.clear();
    }

    private void render(@NonNull class_1921 renderType, @NonNull class_287 builder) {
        class_9801 meshData = builder.method_60794();
        if (meshData == null) return; // nothing was written to the builder
        renderType.method_60895(meshData);
    }

    /**
     * Delegates to getBuffer, so both entry points follow the same reuse and flush rules.
     */
    public @NonNull class_4588 method_73477(@NonNull class_1921 renderType) {
        return getBuffer(renderType);
    }

    /**
     * Has no settings: setDefault returns the builder unchanged, and build always starts with
     * empty maps and an empty fixed order.
     */
    public static final class Builder {

        private Builder() {

        }

        public Builder setDefault() {

            return this;
        }

        public XaeroBufferProvider build() {
            return new XaeroBufferProvider(
                    new HashMap<>(),
                    new HashMap<>(),
                    new LinkedHashSet<>()
            );
        }

        /**
         * The only way to get a Builder, since its constructor is private.
         */
        public static Builder begin() {
            return new Builder().setDefault();
        }
    }
}
