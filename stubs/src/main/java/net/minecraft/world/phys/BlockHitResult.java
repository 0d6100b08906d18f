// Stand-in for Minecraft 1.20.1: BlockHitResult, a trace that hit a block (or missed).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    /**
     * Minecraft's constructor also takes a Direction.
     */
    public BlockHitResult(Vec3 location, BlockPos pos) { this(location, pos, false); }
    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.miss = miss; }

    /** A miss that ends at the given location. */
    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(location, BlockPos.containing(location), true); }

    public BlockPos getBlockPos() { return pos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
