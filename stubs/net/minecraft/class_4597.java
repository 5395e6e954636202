package net.minecraft;

/** Stand-in for the game's buffer source (class_4597). */
public interface class_4597 {
    class_4588 method_73477(class_1921 renderType);
}
