/*
 * Drives the library outside the game. It registers two mods with the loader, loads the xaero_lib
 * language, sets a device that reports buffer storage, starts the client side, shows the title
 * screen and then draws three frames. Each frame calls the client hooks in the order the game
 * renderer mixin uses: the deferred load and the render-tick event first, then the post-draw event
 * with the current screen, then the post-render tick.
 */
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_757;

import xaero.lib.XaeroLibFabric;
import xaero.lib.client.event.ClientEventsFabric;

/**
 * Does the host's part: installs the mods, starts the client through the entrypoint, and runs a
 * few frames as the game with the game renderer mixin applied does.
 */
public class Host {
    public static void main(String[] args) {
        FabricLoader.getInstance().addMod("xaero_lib", "1.0.0");
        FabricLoader.getInstance().addMod("example_mod", "2.1.0");
        class_2561.loadLanguage("xaero_lib");
        RenderSystem.setDevice(new GpuDevice("OpenGL", Set.of("GL_ARB_buffer_storage")));

        XaeroLibFabric lib = new XaeroLibFabric();
        lib.onInitializeClient();
        class_310 client = class_310.method_1551();
        client.method_1507(new class_442());
        class_757 gameRenderer = new class_757();
        for (int frame = 1; frame <= 3; frame++) {
            lib.tryLoadLaterClient();
            ClientEventsFabric events = lib.getClientFabric().getEvents();
            events.onRenderTickMixin();
            class_332 graphics = new class_332();
            gameRenderer.render(graphics);
            // Printed before the post-draw event, so a screen switch made by that event shows up
            // in the next frame's line.
            System.out.println("Frame " + frame + ": " + client.screen.getClass().getSimpleName() + " drew " + graphics.lines);
            events.onDrawScreenPostMixin(client.screen);
            events.onPostRenderTick();
        }
    }
}
