package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the game client (class_310): the screen shown and the keys held down now. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final Set<Integer> keysDown = new HashSet<>();
    public class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Shows the screen, opened at the window's size. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null)
            screen.init(854, 480);
    }

    public void setKeyDown(int key, boolean down) {
        if (down)
            keysDown.add(key);
        else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public boolean hasShiftDown() {
        return isKeyDown(340) || isKeyDown(344);
    }
}
