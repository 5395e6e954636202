package xaero.lib.client.graphics;

import net.minecraft.client.renderer.rendertype.RenderSetup;

/**
 * Every RenderType drawn by XaeroBufferProvider must implement this; render() casts to it.
 */
public interface IRenderType {
    RenderSetup xaero_lib_getSetup();
}
