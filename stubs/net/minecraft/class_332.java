package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's GUI graphics (class_332): keeps each line of text drawn, in order, in place of a renderer. */
public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void drawCenteredString(class_2561 text, int x, int y, int color) {
        lines.add(text.getString());
    }
}
