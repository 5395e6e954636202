package net.minecraft;

import java.nio.ByteBuffer;

/** Stand-in for the game's built mesh (class_9801): its vertex bytes and count. */
public record class_9801(ByteBuffer vertexData, int vertexCount) {
}
