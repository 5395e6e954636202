/*
 * Pairs a class_2960 location with a class_12137 supplier; CustomTextureBinding implements it.
 */
package xaero.lib.client.graphics;

import net.minecraft.class_12137;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public interface ITextureBinding {
    class_2960 xaero_lib_getLocation();
    Supplier<class_12137> xaero_lib_getSampler();
}
