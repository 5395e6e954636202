package com.mojang.blaze3d.vertex;

/** Stand-in for the game's vertex format; the stand-in game draws quads of positions only. */
public enum VertexFormat {
    POSITION;

    public enum Mode {
        QUADS
    }
}
