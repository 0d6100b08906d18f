// Stand-in for Minecraft 1.20.1: MoverType, what causes an entity's move.
package net.minecraft.world.entity;

public enum MoverType {
    /**
     * Minecraft also has PISTON, SHULKER_BOX and SHULKER.
     */
    SELF, PLAYER
}
