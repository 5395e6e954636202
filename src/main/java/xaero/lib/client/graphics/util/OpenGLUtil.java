/*
 * Reports whether the current device has the buffer storage extension enabled.
 */
package xaero.lib.client.graphics.util;

import com.mojang.blaze3d.systems.RenderSystem;

public class OpenGLUtil {
    public static boolean usesImmutableStorage() {
        return RenderSystem.getDevice().getEnabledExtensions().contains("GL_ARB_buffer_storage");
    }
}
