package net.minecraft.server;

/** Stand-in for the game's server; nothing here runs one. */
public class MinecraftServer {
}
