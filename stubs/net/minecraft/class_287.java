package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in for the game's buffer builder (class_287): writes vertex positions into its byte buffer. */
public class class_287 implements class_4588 {
    private final class_9799 buffer;
    private int vertexCount;

    public class_287(class_9799 buffer, VertexFormat format, VertexFormat.Mode mode) {
        this.buffer = buffer;
    }

    @Override
    public class_4588 addVertex(float x, float y, float z) {
        buffer.putFloat(x);
        buffer.putFloat(y);
        buffer.putFloat(z);
        vertexCount++;
        return this;
    }

    /** The mesh written, or null when nothing was written. */
    public class_9801 method_60794() {
        return vertexCount == 0 ? null : new class_9801(buffer.take(), vertexCount);
    }
}
