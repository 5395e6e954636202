package net.minecraft;

/** Stand-in for the game's key mapping (class_304): the key bound to it. */
public class class_304 {
    private final class_3675.class_306 boundKey;

    public class_304(class_3675.class_306 boundKey) {
        this.boundKey = boundKey;
    }

    public class_3675.class_306 getBoundKey() {
        return boundKey;
    }
}
