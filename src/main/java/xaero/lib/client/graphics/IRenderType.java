/*
 * Lets a render type expose its class_12247 setup through one accessor.
 */
package xaero.lib.client.graphics;

import net.minecraft.class_12247;

public interface IRenderType {
    class_12247 xaero_lib_getSetup();
}
