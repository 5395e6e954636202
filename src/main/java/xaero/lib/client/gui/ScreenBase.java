/*
 * Common base for the library's screens; hasShiftDown asks the running client whether a shift key
 * is held.
 */
package xaero.lib.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ScreenBase extends class_437 {
    protected ScreenBase(class_2561 title) {
        super(title);
    }

    public static boolean hasShiftDown() {
        return class_310.method_1551().hasShiftDown();
    }
}
