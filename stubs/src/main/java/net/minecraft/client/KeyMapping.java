// Stand-in for Minecraft 1.20.1: KeyMapping, a named key that is down or up.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) { this.name = name; }

    public boolean m_90857_() { return down; }

    /** Host: presses (true) or releases (false) the key. */
    public void setDown(boolean down) { this.down = down; }

    /** Host: the key's name, e.g. key.attack. */
    public String name() { return name; }
}
