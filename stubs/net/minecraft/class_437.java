package net.minecraft;

/** Stand-in for the game's screen (class_437): a title, the size it is opened at, and what it draws. */
public class class_437 {
    protected final class_2561 title;
    protected int width;
    protected int height;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.init();
    }

    protected void init() {
    }

    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }
}
