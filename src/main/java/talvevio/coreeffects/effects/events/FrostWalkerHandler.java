/*
 * Turns source water under and around a server player with FROST_WALKER into a temporary block,
 * and restores the water once it expires with no tracked walker nearby. The player tick handler
 * records each walker's state in ACTIVE_WALKERS_BY_DIMENSION. It freezes a square for a new
 * walker, a new base block or an elapsed interval, and logs each converted position with an expiry
 * in ICE_BLOCKS_PER_DIMENSION. The server tick handler first purges stale walkers, then reverts
 * expired positions outside every walker's protection square or extends their expiry. Logout,
 * dimension change, clone and server stop drop walker entries or clear both maps.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FrostWalkerHandler {

    /**
     * These are half-widths of the frozen square. A value of 1 gives 3x3 (9 blocks) and 2 gives
     * 5x5 (25 blocks), the larger one while player.m_20142_() is true.
     */
    private static final int RADIUS = 1;
    private static final int SPRINT_RADIUS = 2;
    /**
     * Serves as both the ice expiry and a walker's keep-alive window. A freeze at tick 100 expires
     * at 140, and a walker last refreshed at 100 survives purging until after 140.
     */
    private static final int BLOCK_LIFETIME_TICKS = 40;
    /**
     * A player who stays on one base block still re-freezes every 2 ticks. Stepping onto a
     * different base block freezes at once.
     */
    private static final int FREEZE_INTERVAL_TICKS = 2;
    /**
     * Passed as the update flags to every block change in this class, for freezing and reverting
     * alike.
     */
    private static final int FROST_BLOCK_FLAGS = 2;

    /**
     * Maps each dimension to packed block positions, and each position to the game tick from which
     * its ice may revert. Entries exist only for blocks this class converted itself.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Long>> ICE_BLOCKS_PER_DIMENSION = new HashMap<>();
    /**
     * Maps each dimension to player UUIDs and each player's latest tracked state. Any logged ice
     * position inside a walker's protection square is kept frozen past its expiry.
     */
    private static final Map<ResourceKey<Level>, Map<UUID, ActiveWalker>> ACTIVE_WALKERS_BY_DIMENSION = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_9236_().f_46443_) { // isClientSide is backed by this field
            return;
        }

        UUID uuid = player.m_20148_();
        ResourceKey<Level> dim = player.m_9236_().m_46472_();

        // A dead player, one without FROST_WALKER, or one off the ground stops being tracked. Their
        // ice is then no longer protected and reverts on expiry.
        if (!player.m_6084_() || !player.m_21023_(ModEffects.FROST_WALKER.get()) || !player.m_20096_()) {
            removeActiveWalker(uuid, dim);
            return;
        }

        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();

        long currentPlayerPos = player.m_20183_().m_121878_();
        // The block beneath the player, packed to a long. A change in this value counts as moving
        // onto a new base block.
        long currentBasePos = player.m_20183_().m_7495_().m_121878_();

        Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());
        ActiveWalker existing = walkers.get(uuid);

        // Example: a walker who froze at tick 100 on the same base block has nextFreezeTick 102.
        // At tick 101 nothing happens, and at 102 the square is frozen again.
        boolean shouldFreeze = existing == null
                || existing.lastFrozenBasePos() != currentBasePos
                || gameTime >= existing.nextFreezeTick();

        if (shouldFreeze) {
            freezeAroundPlayer(player, gameTime);
        }

        // When no freeze happened, existing was non-null, so its base position and next freeze
        // tick carry over unchanged.
        long lastFrozenBasePos = shouldFreeze
                ? currentBasePos
                : existing != null ? existing.lastFrozenBasePos() : currentBasePos;
        long nextFreezeTick = shouldFreeze
                ? gameTime + FREEZE_INTERVAL_TICKS
                : existing != null ? existing.nextFreezeTick() : gameTime + FREEZE_INTERVAL_TICKS;

        // The record is replaced on every qualifying tick, so keepAliveUntil is always 40 ticks
        // past the player's last qualifying tick.
        walkers.put(uuid, new ActiveWalker(
                currentPlayerPos,
                lastFrozenBasePos,
                gameTime + BLOCK_LIFETIME_TICKS,
                nextFreezeTick));
    }

    private static void freezeAroundPlayer(ServerPlayer player, long gameTime) {
        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dim = level.m_46472_();
        Map<Long, Long> iceMap = ICE_BLOCKS_PER_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());

        // The square lies in the layer just below the player's feet. Water at any other height is
        // left alone.
        BlockPos origin = player.m_20183_().m_7495_();
        int radius = player.m_20142_() ? SPRINT_RADIUS : RADIUS;

        // One mutable position is reused for every cell. freezeBlock keeps only its packed long,
        // never the object itself.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                mutablePos.m_122178_(origin.m_123341_() + dx, origin.m_123342_(), origin.m_123343_() + dz);
                freezeBlock(level, mutablePos, gameTime, iceMap);
            }
        }
    }

    private static void freezeBlock(ServerLevel level, BlockPos pos, long gameTime, Map<Long, Long> iceMap) {
        BlockState state = level.m_8055_(pos);

        // Only water source blocks are converted. Other blocks in the square are left alone and not
        // recorded.
        if (!state.m_60713_(Blocks.f_49990_)) {
            return;
        }

        if (!state.m_60819_().m_76170_()) {
            return;
        }

        level.m_7731_(pos, Blocks.f_50126_.m_49966_(), FROST_BLOCK_FLAGS);
        // Once converted, a position fails the water check on later freezes, so its expiry is
        // extended only by the protection logic in onServerTick.
        iceMap.put(pos.m_121878_(), gameTime + BLOCK_LIFETIME_TICKS);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // With no ice tracked in any dimension, the whole pass is skipped, including walker
        // purging.
        if (ICE_BLOCKS_PER_DIMENSION.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        // Purging first means the protection squares come only from walkers that are still valid
        // this tick.
        purgeInactiveWalkers(server);

        Iterator<Map.Entry<ResourceKey<Level>, Map<Long, Long>>> dimIt = ICE_BLOCKS_PER_DIMENSION.entrySet().iterator();
        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<Long, Long>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<Long, Long> iceMap = dimEntry.getValue();

            ServerLevel level = server.m_129880_(dim);
            // An unloaded dimension or an empty ice map loses both its ice map and its walker map.
            if (level == null || iceMap.isEmpty()) {
                dimIt.remove();
                ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
                continue;
            }

            long gameTime = level.m_46467_();
            Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
            Set<Long> protectedPositions = buildProtectedPositions(walkers);

            Iterator<Map.Entry<Long, Long>> it = iceMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Long> entry = it.next();
                long packedPos = entry.getKey();
                long expiry = entry.getValue();

                if (gameTime < expiry) {
                    continue;
                }

                // Example: ice expiring at tick 140, with a walker still standing within two
                // blocks horizontally, gets a new expiry of 180 and is checked again then.
                if (protectedPositions.contains(packedPos)) {
                    entry.setValue(gameTime + BLOCK_LIFETIME_TICKS); // Extend while protected.
                    continue;
                }

                BlockPos pos = BlockPos.m_122022_(packedPos);
                BlockState state = level.m_8055_(pos);
                // The block is restored only if it is still the frozen block, so anything broken
                // or replaced in the meantime is left as found. The entry is dropped either way.
                if (state.m_60713_(Blocks.f_50126_)) {
                    level.m_7731_(pos, Blocks.f_49990_.m_49966_(), FROST_BLOCK_FLAGS);
                }

                it.remove();
            }

            if (iceMap.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    private static Set<Long> buildProtectedPositions(Map<UUID, ActiveWalker> walkers) {
        if (walkers == null || walkers.isEmpty()) {
            return Set.of();
        }

        // Each walker contributes at most 25 positions, so the set is sized for that up front.
        Set<Long> protectedPositions = new HashSet<>(walkers.size() * ((SPRINT_RADIUS * 2 + 1) * (SPRINT_RADIUS * 2 + 1)));
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (ActiveWalker walker : walkers.values()) {
            BlockPos center = BlockPos.m_122022_(walker.packedPlayerPos());

            // The protection square always uses SPRINT_RADIUS and sits one block below
            // packedPlayerPos. It therefore covers either freeze square of a player who has stayed
            // on the same base block.
            for (int dx = -SPRINT_RADIUS; dx <= SPRINT_RADIUS; dx++) {
                for (int dz = -SPRINT_RADIUS; dz <= SPRINT_RADIUS; dz++) {
                    mutablePos.m_122178_(center.m_123341_() + dx, center.m_123342_() - 1, center.m_123343_() + dz);
                    protectedPositions.add(mutablePos.m_121878_());
                }
            }
        }

        return protectedPositions;
    }

    private static void purgeInactiveWalkers(MinecraftServer server) {
        Iterator<Map.Entry<ResourceKey<Level>, Map<UUID, ActiveWalker>>> dimIt = ACTIVE_WALKERS_BY_DIMENSION.entrySet().iterator();

        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<UUID, ActiveWalker>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<UUID, ActiveWalker> walkers = dimEntry.getValue();

            ServerLevel level = server.m_129880_(dim);
            if (level == null || walkers.isEmpty()) {
                dimIt.remove();
                continue;
            }

            long now = level.m_46467_();
            Iterator<Map.Entry<UUID, ActiveWalker>> it = walkers.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<UUID, ActiveWalker> entry = it.next();
                UUID uuid = entry.getKey();
                ActiveWalker walker = entry.getValue();

                // These checks catch walkers whose own tick no longer removes them. An entry is
                // dropped for a player who is offline, dead, in another dimension or without the
                // effect, or who has not been refreshed within the keep-alive window.
                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                if (player == null || !player.m_6084_()) {
                    it.remove();
                    continue;
                }

                if (player.m_9236_().m_46472_() != dim) {
                    it.remove();
                    continue;
                }

                if (!player.m_21023_(ModEffects.FROST_WALKER.get())) {
                    it.remove();
                    continue;
                }

                if (walker.keepAliveUntil() < now) {
                    it.remove();
                }
            }

            if (walkers.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    /**
     * Drops the dimension map once it is empty, so the server tick never walks empty maps.
     */
    private static void removeActiveWalker(UUID uuid, ResourceKey<Level> dim) {
        Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
        if (walkers == null) {
            return;
        }
        walkers.remove(uuid);
        if (walkers.isEmpty()) {
            ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeActiveWalker(player.m_20148_(), player.m_9236_().m_46472_());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            // Every dimension's map is searched rather than one, so the entry is removed wherever
            // it was stored.
            for (Map<UUID, ActiveWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
                walkers.remove(uuid);
            }
            ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Original entity has the player UUID at clone time.
        UUID uuid = event.getOriginal().m_20148_();
        // The UUID is removed from all dimensions, so the next qualifying tick starts a fresh
        // record and freezes immediately.
        for (Map<UUID, ActiveWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
            walkers.remove(uuid);
        }
        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Both maps are static, so clearing them keeps dimension keys and UUIDs from one server
        // run out of the next.
        ACTIVE_WALKERS_BY_DIMENSION.clear();
        ICE_BLOCKS_PER_DIMENSION.clear();
    }

    /**
     * packedPlayerPos centres the protection square. lastFrozenBasePos and nextFreezeTick decide
     * when the next freeze happens. keepAliveUntil bounds how long the entry survives without a
     * player tick.
     */
    private record ActiveWalker(long packedPlayerPos, long lastFrozenBasePos, long keepAliveUntil, long nextFreezeTick) {
    }
}
