package net.minecraft;

/** Stand-in for the game's vertex consumer (class_4588); vertices here are positions only. */
public interface class_4588 {
    class_4588 addVertex(float x, float y, float z);
}
