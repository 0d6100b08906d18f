// Stand-in for Minecraft 1.20.1: Enchantment, a named enchantment.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final String name;

    public Enchantment(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return name; }
}
