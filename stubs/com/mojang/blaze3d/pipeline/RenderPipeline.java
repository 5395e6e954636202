package com.mojang.blaze3d.pipeline;

import java.util.List;

/** Stand-in for the game's render pipeline: its location and the names of the uniforms it declares. */
public record RenderPipeline(String location, List<String> uniforms) {
}
