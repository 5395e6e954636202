/*
 * Abstracts key-mapping queries: finding the key a mapping is bound to, and whether its modifier
 * keys are active.
 */
package xaero.lib.client.controls.util;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public interface IKeyMappingHelper {
    class_3675.class_306 getBoundKeyOf(class_304 km);

    boolean modifiersAreActive(class_304 km, int keyConflictContext);
}
