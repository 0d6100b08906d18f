// Stand-in for Minecraft 1.20.1: Screen, an open menu; while one is open the game takes no key input.
package net.minecraft.client.gui.screens;

public class Screen {
    private final String title;

    public Screen(String title) { this.title = title; }

    /** Host: the screen's title. */
    public String title() { return title; }
}
