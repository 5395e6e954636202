package net.minecraft;

/** Stand-in for the game's render setup of a render type (class_12247); nothing here reads one. */
public class class_12247 {
}
