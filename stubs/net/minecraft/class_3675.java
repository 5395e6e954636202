package net.minecraft;

/** Stand-in for the game's input (class_3675). */
public class class_3675 {
    /** A key, by its code. */
    public record class_306(int code) {
    }
}
