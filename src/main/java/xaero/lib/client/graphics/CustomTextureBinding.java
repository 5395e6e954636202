/*
 * Implements ITextureBinding by holding a class_2960 location and a class_12137 sampler supplier,
 * returning both unchanged from its getters.
 */
package xaero.lib.client.graphics;

import net.minecraft.class_12137;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public class CustomTextureBinding implements ITextureBinding {

    private final class_2960 location;
    /**
     * The supplier is only stored here, never called, so producing the sampler is left to whoever
     * invokes it.
     */
    private final Supplier<class_12137> sampler;

    public CustomTextureBinding(class_2960 location, Supplier<class_12137> sampler) {
        this.location = location;
        this.sampler = sampler;
    }

    @Override
    public class_2960 xaero_lib_getLocation() {
        return location;
    }

    @Override
    public Supplier<class_12137> xaero_lib_getSampler() {
        return sampler;
    }
}
