// Stand-in for Minecraft 1.20.1: BlockEntity, extra data of a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos.immutable(); this.state = state; }

    public BlockPos m_58899_() { return pos; }
    public BlockState getBlockState() { return state; }
}
