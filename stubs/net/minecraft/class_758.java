package net.minecraft;

/** Stand-in for the game's fog renderer (class_758); nothing here draws with it. */
public class class_758 {
}
