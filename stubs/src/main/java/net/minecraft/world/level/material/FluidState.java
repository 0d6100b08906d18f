// Stand-in for Minecraft 1.20.1: FluidState, the fluid in a block (empty, or a liquid with its level).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null, 0);

    private final Block liquid;
    private final int level;

    public FluidState(Block liquid, int level) { this.liquid = liquid; this.level = level; }

    /** A source is a liquid at level 0. */
    public boolean m_76170_() { return liquid != null && level == 0; }

    // host-only helpers
    public boolean isEmpty() { return liquid == null; }
    public Block getLiquid() { return liquid; }
    public int getLevel() { return level; }
    @Override public String toString() { return liquid == null ? "empty" : liquid.getName() + "[level=" + level + "]"; }
}
