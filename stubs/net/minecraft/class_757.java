package net.minecraft;

/** Stand-in for the game's renderer (class_757): each frame draws the client's screen. */
public class class_757 {
    private final class_11228 guiRenderer = new class_11228();
    private final class_758 fogRenderer = new class_758();

    public void render(class_332 graphics) {
        class_437 screen = class_310.method_1551().screen;
        if (screen != null)
            screen.render(graphics, 0, 0, 0f);
    }
}
