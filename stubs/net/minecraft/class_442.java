package net.minecraft;

/** Stand-in for the game's title screen (class_442). */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("menu.title"));
    }
}
