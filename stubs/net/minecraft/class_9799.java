package net.minecraft;

import java.nio.ByteBuffer;

/** Stand-in for the game's byte buffer builder (class_9799): grows as bytes are written, reused batch after batch. */
public class class_9799 {
    private ByteBuffer buffer;

    public class_9799(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
    }

    public void putFloat(float value) {
        if (buffer.remaining() < Float.BYTES)
            buffer = ByteBuffer.allocate(buffer.capacity() * 2 + Float.BYTES).put(buffer.flip());
        buffer.putFloat(value);
    }

    /** The bytes written since the last call; the buffer starts over. */
    public ByteBuffer take() {
        ByteBuffer written = ByteBuffer.allocate(buffer.position()).put(buffer.flip()).flip();
        buffer.clear();
        return written;
    }
}
