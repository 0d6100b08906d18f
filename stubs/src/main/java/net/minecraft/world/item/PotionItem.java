// Stand-in for Minecraft 1.20.1: PotionItem, a drinkable potion bottle (the potion is on the stack).
package net.minecraft.world.item;

public class PotionItem extends Item {
}
