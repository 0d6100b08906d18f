// Stand-in for Minecraft 1.20.1: BeaconBlockEntity, a beacon at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class BeaconBlockEntity extends BlockEntity {
    public BeaconBlockEntity(BlockPos pos) { super(pos, Blocks.BEACON.m_49966_()); }
}
