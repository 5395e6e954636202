package de.siphalor.amecs.api;

import net.minecraft.class_310;

/** Stand-in for the Amecs API (another mod): a modifier and its left and right key codes. */
public enum KeyModifier {
    ALT(342, 346), CONTROL(341, 345), SHIFT(340, 344);

    private final int leftKey;
    private final int rightKey;

    KeyModifier(int leftKey, int rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    /** Held now: either of its keys is down on the game client. */
    public boolean isPressed() {
        class_310 client = class_310.method_1551();
        return client.isKeyDown(leftKey) || client.isKeyDown(rightKey);
    }
}
