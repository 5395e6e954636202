package xaero.lib.client.graphics;

import com.mojang.renderpearl.api.textures.GpuSampler;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/**
 * Fixed texture location paired with a lazily supplied sampler.
 */
public class CustomTextureBinding implements ITextureBinding {

    private final Identifier location;
    private final Supplier<GpuSampler> sampler;

    /**
     * The sampler Supplier is stored as is and is not resolved here.
     */
    public CustomTextureBinding(Identifier location, Supplier<GpuSampler> sampler) {
        this.location = location;
        this.sampler = sampler;
    }

    @Override
    public Identifier xaero_lib_getLocation() {
        return location;
    }

    @Override
    public Supplier<GpuSampler> xaero_lib_getSampler() {
        return sampler;
    }
}
