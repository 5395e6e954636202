package net.minecraft;

/** Stand-in for the game's widget (class_339); nothing here makes one. */
public abstract class class_339 {
}
