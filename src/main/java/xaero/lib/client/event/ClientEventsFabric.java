/*
 * Fabric subclass whose register method has an empty body, so events reach it only through the two
 * forwarding methods, which delegate to the shared handlers.
 */
package xaero.lib.client.event;

import net.minecraft.class_437;

public class ClientEventsFabric extends ClientEvents {
    public void register() {
    }

    public void onRenderTickMixin() {
        super.onRenderTick();
    }

    public void onDrawScreenPostMixin(class_437 screen) {
        super.handleDrawScreenEventPost(screen);
    }
}
