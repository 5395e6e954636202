package net.minecraft;

/** Stand-in for the game's GUI renderer (class_11228); nothing here draws with it. */
public class class_11228 {
}
