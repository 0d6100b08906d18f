// Stand-in for Minecraft 1.20.1: ItemDisplayContext, how an item is being shown.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED
}
