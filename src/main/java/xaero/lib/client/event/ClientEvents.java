/*
 * Client-side event handlers. After a screen is drawn, a class_442 screen is replaced with the
 * update notice when Patreon reports one is needed. At the end of each render tick the custom
 * uniform frame is closed.
 */
package xaero.lib.client.event;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import xaero.lib.client.graphics.shader.CustomUniforms;
import xaero.lib.client.gui.GuiUpdateAll;
import xaero.lib.patreon.Patreon;

public class ClientEvents {
    public void handleDrawScreenEventPost(class_437 gui) {
        if (Patreon.needsNotification() && gui instanceof class_442) {
            // Opens the notice screen on the running client instance in place of the current
            // screen.
            class_310.method_1551().method_1507(new GuiUpdateAll());
        }
    }

    public void onRenderTick() {
    }

    public void onPostRenderTick() {
        CustomUniforms.endFrame();
    }
}
