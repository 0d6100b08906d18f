/*
 * Temporarily swaps f_49991_ blocks whose m_60819_().m_76170_() is true into f_50080_ blocks
 * around server players who have the MAGMA_WALKER effect and pass m_20096_, then puts f_49991_
 * back once each swap expires. onPlayerTick throttles conversions per player through
 * ACTIVE_WALKERS_BY_DIMENSION and records each converted position with an expiry tick in
 * TEMP_BLOCKS_PER_DIMENSION. onServerTick first purges stale walker entries, then walks those
 * records and reverts the blocks that are due. Both static maps are keyed by dimension and shared
 * by every handler here; the logout, dimension-change and clone handlers trim them, and the
 * server-stop handler empties them.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MagmaWalkerHandler {

    /**
     * Half-width of the square converted around the origin: 1 gives 3x3 = 9 columns, while
     * SPRINT_RADIUS 2 gives 5x5 = 25 columns when m_20142_ is true.
     */
    private static final int RADIUS = 1;
    private static final int SPRINT_RADIUS = 2;
    /**
     * Ticks a converted block lasts before onServerTick may revert it, and also the length of each
     * extension granted while isProtected holds.
     */
    private static final int BLOCK_LIFETIME_TICKS = 100; // 5 seconds
    /**
     * Minimum gap in game ticks between two conversions by the same player.
     */
    private static final int CONVERT_COOLDOWN_TICKS = 3;
    private static final int PROXIMITY_RADIUS = 4;
    /**
     * Kept squared so isProtected can compare squared distances without a square root: 4 * 4 = 16.
     */
    private static final int PROXIMITY_RADIUS_SQ = PROXIMITY_RADIUS * PROXIMITY_RADIUS;

    /**
     * Per dimension, a packed block position mapped to the game tick at which that block becomes
     * due for reverting.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Long>> TEMP_BLOCKS_PER_DIMENSION = new HashMap<>();
    /**
     * Per dimension, a player UUID mapped to that player's conversion cooldown record.
     */
    private static final Map<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>> ACTIVE_WALKERS_BY_DIMENSION = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, in the END phase, and only for ServerPlayer instances whose level
        // has f_46443_ false.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        UUID uuid = player.m_20148_();
        MobEffectInstance effect = player.m_21124_(ModEffects.MAGMA_WALKER.get());

        // Without the effect, or when m_20096_ is false, the cooldown record is dropped, so the
        // next qualifying tick converts at once.
        if (effect == null || !player.m_20096_()) {
            removeActiveWalker(uuid, dimension);
            return;
        }

        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();

        // Creates the dimension's walker map on first use, so the put below always has a map to
        // write into.
        Map<UUID, ActiveMagmaWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.computeIfAbsent(dimension, key -> new HashMap<>());
        ActiveMagmaWalker active = walkers.get(uuid);

        // Example: a conversion at gameTime 100 stores 103. Ticks 101 and 102 are on cooldown, and
        // tick 103 converts again and stores 106.
        boolean onCooldown = active != null && gameTime < active.nextConvertTick();
        boolean canConvert = active == null || !onCooldown;

        if (canConvert) {
            convertAroundPlayer(player, gameTime);
        }

        // On a skipped tick the old nextConvertTick is carried over unchanged, so waiting never
        // pushes the next conversion later.
        long nextConvertTick = canConvert ? gameTime + CONVERT_COOLDOWN_TICKS : active.nextConvertTick(); // update cooldown
        // The record is immutable, so a new instance is stored on every tick.
        walkers.put(uuid, new ActiveMagmaWalker(nextConvertTick));
    }

    private static void convertAroundPlayer(ServerPlayer player, long gameTime) {
        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dimension = level.m_46472_();
        Map<Long, Long> temporaryBlocks = TEMP_BLOCKS_PER_DIMENSION.computeIfAbsent(dimension, key -> new HashMap<>());

        // The origin comes from m_7495_ on the player's m_20183_, and every scanned position keeps
        // the origin's y.
        BlockPos origin = player.m_20183_().m_7495_();
        int radius = player.m_20142_() ? SPRINT_RADIUS : RADIUS;

        // One mutable position is reused for every column. This works because convertBlock stores
        // only the long from m_121878_, never the position object.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                mutablePos.m_122178_(origin.m_123341_() + dx, origin.m_123342_(), origin.m_123343_() + dz);
                convertBlock(level, mutablePos, gameTime, temporaryBlocks);
            }
        }
    }

    /**
     * A position already holding f_50080_ returns early, so its stored expiry is not touched here.
     */
    private static void convertBlock(ServerLevel level, BlockPos pos, long gameTime, Map<Long, Long> temporaryBlocks) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_50080_)) {
            return;
        }

        if (state.m_60713_(Blocks.f_49991_) && state.m_60819_().m_76170_()) {
            // Re-converting a position overwrites its earlier expiry with gameTime + 100, so each
            // position has at most one entry.
            level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 2);
            temporaryBlocks.put(pos.m_121878_(), gameTime + BLOCK_LIFETIME_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipped entirely while no converted blocks are recorded, which also means
        // purgeInactiveWalkers runs only while some are.
        if (event.phase != TickEvent.Phase.END || TEMP_BLOCKS_PER_DIMENSION.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        purgeInactiveWalkers(server);
        Iterator<Map.Entry<ResourceKey<Level>, Map<Long, Long>>> dimensionIterator = TEMP_BLOCKS_PER_DIMENSION.entrySet().iterator();
        while (dimensionIterator.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<Long, Long>> dimensionEntry = dimensionIterator.next();
            ResourceKey<Level> dimension = dimensionEntry.getKey();
            Map<Long, Long> temporaryBlocks = dimensionEntry.getValue();

            // A dimension whose level m_129880_ can't resolve, or whose block map is empty, is
            // dropped together with its walker map, so cooldowns there start over.
            ServerLevel level = server.m_129880_(dimension);
            if (level == null || temporaryBlocks.isEmpty()) {
                dimensionIterator.remove();
                ACTIVE_WALKERS_BY_DIMENSION.remove(dimension);
                continue;
            }

            long gameTime = level.m_46467_();
            Iterator<Map.Entry<Long, Long>> blockIterator = temporaryBlocks.entrySet().iterator();

            while (blockIterator.hasNext()) {
                Map.Entry<Long, Long> blockEntry = blockIterator.next();
                long packedPos = blockEntry.getKey();
                long expiry = blockEntry.getValue();
                // Each dimension uses its own level's game time. Example: a block converted at 200
                // expires at 300 and stays until the first server tick with gameTime 300 or more.
                if (gameTime < expiry) {
                    continue;
                }

                BlockPos pos = BlockPos.m_122022_(packedPos);

                // While a qualifying player is within range, the expiry is pushed to gameTime +
                // 100 instead of reverting, so the block keeps being extended.
                if (isProtected(level, pos)) {
                    blockEntry.setValue(gameTime + BLOCK_LIFETIME_TICKS);
                    continue;
                }

                BlockState state = level.m_8055_(pos);
                // Only a block still holding f_50080_ is changed back, to f_49991_ with
                // LiquidBlock.f_54688_ set to 0. A position changed by something else is left as
                // it is, and in both cases its record is removed.
                if (state.m_60713_(Blocks.f_50080_)) {
                    level.m_7731_(pos, Blocks.f_49991_.m_49966_().m_61124_(LiquidBlock.f_54688_, 0), 2);
                }

                blockIterator.remove();
            }

            // Removing an emptied dimension here lets the isEmpty check at the top of onServerTick
            // skip later ticks.
            if (temporaryBlocks.isEmpty()) {
                dimensionIterator.remove();
            }
        }
    }

    /**
     * Any player in the level who has the effect and passes m_20096_ counts, not only the player
     * who made the block.
     */
    private static boolean isProtected(ServerLevel level, BlockPos blockPos) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_21023_(ModEffects.MAGMA_WALKER.get()) && player.m_20096_()) {
                BlockPos playerPos = player.m_20183_();
                // Distance uses whole block coordinates: a player at (0, 64, 0) and a block at (2,
                // 63, 3) give 4 + 1 + 9 = 14, which is within 16, so the block stays.
                double dx = playerPos.m_123341_() - blockPos.m_123341_();
                double dy = playerPos.m_123342_() - blockPos.m_123342_();
                double dz = playerPos.m_123343_() - blockPos.m_123343_();
                double distSq = dx * dx + dy * dy + dz * dz;
                if (distSq <= PROXIMITY_RADIUS_SQ) { // keep blocks near an active walker in place
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops a walker entry when its player can't be found in the player list, fails m_6084_, is in
     * another dimension or lacks the effect, then drops any dimension map that becomes empty.
     */
    private static void purgeInactiveWalkers(MinecraftServer server) {
        Iterator<Map.Entry<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>>> dimensionIterator = ACTIVE_WALKERS_BY_DIMENSION.entrySet().iterator();
        while (dimensionIterator.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>> dimensionEntry = dimensionIterator.next();
            ResourceKey<Level> dimension = dimensionEntry.getKey();
            Map<UUID, ActiveMagmaWalker> walkers = dimensionEntry.getValue();

            ServerLevel level = server.m_129880_(dimension);
            if (level == null || walkers.isEmpty()) {
                dimensionIterator.remove();
                continue;
            }

            Iterator<Map.Entry<UUID, ActiveMagmaWalker>> walkerIterator = walkers.entrySet().iterator();
            while (walkerIterator.hasNext()) {
                UUID uuid = walkerIterator.next().getKey();
                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                if (player == null || !player.m_6084_() || player.m_9236_().m_46472_() != dimension || !player.m_21023_(ModEffects.MAGMA_WALKER.get())) {
                    walkerIterator.remove();
                }
            }

            if (walkers.isEmpty()) {
                dimensionIterator.remove();
            }
        }
    }

    /**
     * Removing an emptied dimension map keeps ACTIVE_WALKERS_BY_DIMENSION free of empty inner
     * maps.
     */
    private static void removeActiveWalker(UUID uuid, ResourceKey<Level> dimension) {
        Map<UUID, ActiveMagmaWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dimension);
        if (walkers == null) {
            return;
        }

        walkers.remove(uuid);
        if (walkers.isEmpty()) {
            ACTIVE_WALKERS_BY_DIMENSION.remove(dimension);
        }
    }

    /**
     * Only the dimension the player is in at logout is searched.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeActiveWalker(player.m_20148_(), player.m_9236_().m_46472_());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The UUID is cleared from every dimension map, since the entry may sit under the
            // dimension the player left.
            removeWalkerFromAllDimensions(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Keyed by the original player's UUID, so the old cooldown doesn't carry over to the new
        // instance.
        removeWalkerFromAllDimensions(event.getOriginal().m_20148_());
    }

    private static void removeWalkerFromAllDimensions(UUID uuid) {
        for (Map<UUID, ActiveMagmaWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
            walkers.remove(uuid);
        }
        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    /**
     * Clears both maps so no positions or cooldowns carry into the next server run. Blocks still
     * converted at this moment are not reverted.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE_WALKERS_BY_DIMENSION.clear();
        TEMP_BLOCKS_PER_DIMENSION.clear();
    }

    /**
     * Holds only the earliest gameTime at which the player may convert again.
     */
    private record ActiveMagmaWalker(long nextConvertTick) {
    }
}
