// Stand-in for Minecraft 1.20.1: Enchantments, the enchantment constants the mod names.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    public static final Enchantment f_44988_ = new Enchantment("minecraft:power");
    public static final Enchantment f_44989_ = new Enchantment("minecraft:punch");
    public static final Enchantment f_44990_ = new Enchantment("minecraft:flame");

    private Enchantments() {}
}
