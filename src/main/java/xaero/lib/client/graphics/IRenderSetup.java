/*
 * Gives access to a render setup's texture map, texture and layering transforms, and overlay flag
 * through prefixed accessors.
 */
package xaero.lib.client.graphics;

import java.util.Map;

import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.TextureTransform;

public interface IRenderSetup {
    Map<String, ?> xaero_lib_getTextures();
    TextureTransform xaero_lib_getTextureTransform();
    boolean xaero_lib_getUseOverlay();
    LayeringTransform xaero_lib_getLayeringTransform();
}
