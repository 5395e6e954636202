package net.minecraft;

/** Stand-in for the game's texture sampler (class_12137); nothing here reads one. */
public class class_12137 {
}
