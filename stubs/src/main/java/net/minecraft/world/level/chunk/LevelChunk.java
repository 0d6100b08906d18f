// Stand-in for Minecraft 1.20.1: LevelChunk, a 16x16 column holding block states and block entities.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(ChunkPos pos) { this.pos = pos; }

    public Map<BlockPos, BlockEntity> m_62954_() { return Collections.unmodifiableMap(blockEntities); }

    // host-only helpers
    public ChunkPos getPos() { return pos; }
    public void setBlockEntity(BlockEntity be) {
        BlockPos p = be.m_58899_();
        if (!new ChunkPos(p).equals(pos)) throw new IllegalArgumentException(p + " is not in chunk " + pos);
        blockEntities.put(p, be);
    }
    public BlockEntity removeBlockEntity(BlockPos p) { return blockEntities.remove(p); }
    /** Air where nothing was set. */
    public BlockState getBlockState(BlockPos p) { return states.getOrDefault(p, Blocks.AIR.m_49966_()); }
    public void setBlockState(BlockPos p, BlockState state) {
        BlockPos key = p.immutable();
        if (state.m_60795_()) states.remove(key); else states.put(key, state);
    }
}
