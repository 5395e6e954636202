/*
 * Accessor interface exposing the game renderer's GUI renderer and fog renderer under prefixed
 * method names.
 */
package xaero.lib.client.graphics;

import net.minecraft.class_11228;
import net.minecraft.class_758;

public interface IGameRenderer {
    class_11228 xaero_lib_getGuiRenderer();

    class_758 xaero_lib_getFogRenderer();
}
