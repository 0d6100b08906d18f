// Stand-in for Minecraft 1.20.1: ShieldItem, a shield.
package net.minecraft.world.item;

public class ShieldItem extends Item {
}
