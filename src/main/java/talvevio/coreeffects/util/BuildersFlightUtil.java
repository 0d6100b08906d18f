/*
 * Answers whether a server player stands inside the horizontal square around any beacon with a
 * valid base, and throttles the scan through a per-player cache. isInActiveBeaconAreaCached is the
 * entry point. On refresh it scans beacon block entities in nearby chunks, rates each beacon's
 * base, and stores the boolean under the player's UUID; between refreshes it returns that stored
 * value. clearCache drops a player's entry, and nothing else removes entries.
 */
package talvevio.coreeffects.util;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class BuildersFlightUtil {
    private static final int CACHE_TICKS = 40;
    private static final int MAX_BEACON_RADIUS = 50;
    /**
     * Keyed by player UUID. A player with no entry reads as false until its next refresh.
     */
    private static final ConcurrentHashMap<UUID, Boolean> BEACON_RANGE_CACHE = new ConcurrentHashMap<>();

    private static final Set<Block> BEACON_BASE_BLOCKS = Set.of(
            Blocks.f_50268_,
            Blocks.f_50074_,
            Blocks.f_50090_,
            Blocks.f_50075_,
            Blocks.f_50721_
    );

    private BuildersFlightUtil() {
    }

    public static boolean isInActiveBeaconAreaCached(ServerPlayer player) {
        UUID id = player.m_20148_();
        // The scan runs only when f_19797_ is a multiple of 40. For the 39 counter values in
        // between, the stored answer is reused.
        if (player.f_19797_ % CACHE_TICKS != 0) {
            return BEACON_RANGE_CACHE.getOrDefault(id, false);
        }
        boolean inRange = isInActiveBeaconAreaOptimized(player);
        BEACON_RANGE_CACHE.put(id, inRange);
        return inRange;
    }

    public static void clearCache(ServerPlayer player) {
        BEACON_RANGE_CACHE.remove(player.m_20148_());
    }

    public static void clearCache(UUID playerId) {
        BEACON_RANGE_CACHE.remove(playerId);
    }

    private static boolean isInActiveBeaconAreaOptimized(ServerPlayer player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return false;

        BlockPos playerPos = player.m_20183_();
        ChunkPos centerChunk = new ChunkPos(playerPos);
        // Covers four chunks (64 blocks) on each side of the player's chunk, a 9 by 9 grid. This
        // always reaches past MAX_BEACON_RADIUS of 50 in X and Z.
        int chunkRadius = 4;

        // iterate loaded chunks around player
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                ChunkPos chunkPos = new ChunkPos(centerChunk.f_45578_ + dx, centerChunk.f_45579_ + dz);
                // Chunks that fail the m_46749_ check on their m_45615_ position are skipped
                // rather than read.
                if (!serverLevel.m_46749_(chunkPos.m_45615_())) continue;

                Map<BlockPos, BlockEntity> blockEntities = serverLevel.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_).m_62954_();
                for (BlockEntity blockEntity : blockEntities.values()) {
                    if (blockEntity instanceof BeaconBlockEntity beacon) {
                        BlockPos beaconPos = beacon.m_58899_();
                        int beaconLevel = calculateBeaconLevel(level, beaconPos);
                        // A beacon without a complete first layer rates 0 and is ignored.
                        if (beaconLevel <= 0) continue;

                        // The radius grows by 10 per layer: 1 layer gives 20, 2 give 30 and 4 give
                        // 50. The cap of 50 is reached only by the highest rating
                        // calculateBeaconLevel can return.
                        int effectRadius = Math.min(10 + (beaconLevel * 10), MAX_BEACON_RADIUS);

                        // XZ only
                        int dxPos = Math.abs(playerPos.m_123341_() - beaconPos.m_123341_());
                        int dzPos = Math.abs(playerPos.m_123343_() - beaconPos.m_123343_());
                        // Height is never compared and the area is a square, not a circle. The
                        // method returns on the first beacon that matches.
                        if (dxPos <= effectRadius && dzPos <= effectRadius) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Rates the base under a beacon as the number of consecutive complete layers, up to 4. Layer y
     * sits y blocks below the beacon and is a square of side 2y+1 (3x3, 5x5, 7x7, 9x9), and every
     * block in it must be in BEACON_BASE_BLOCKS. Example: a full 3x3 over a 5x5 with one wrong
     * block rates 1.
     */
    private static int calculateBeaconLevel(Level level, BlockPos beaconPos) {
        int levelValue = 0;
        for (int y = 1; y <= 4; y++) {
            int layerY = beaconPos.m_123342_() - y;
            // Stops before reading a layer that would fall below level.m_141937_().
            if (layerY < level.m_141937_()) break;

            boolean layerValid = true;
            for (int dx = -y; dx <= y; dx++) {
                for (int dz = -y; dz <= y; dz++) {
                    BlockPos layerPos = beaconPos.m_7918_(dx, -y, dz);
                    if (!BEACON_BASE_BLOCKS.contains(level.m_8055_(layerPos).m_60734_())) {
                        layerValid = false;
                        break;
                    }
                }
                if (!layerValid) break;
            }

            // The first incomplete layer ends the scan, so complete layers beneath a broken one do
            // not count.
            if (!layerValid) break;
            levelValue = y;
        }
        return levelValue;
    }
}
