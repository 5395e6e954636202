package net.minecraft;

/** Stand-in for the game's resource location (class_2960); nothing here reads one. */
public class class_2960 {
}
