package xaero.lib.client.graphics;

import com.mojang.renderpearl.api.textures.GpuSampler;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/**
 * Texture location plus a sampler Supplier, resolved by the caller.
 */
public interface ITextureBinding {
    Identifier xaero_lib_getLocation();
    Supplier<GpuSampler> xaero_lib_getSampler();
}
