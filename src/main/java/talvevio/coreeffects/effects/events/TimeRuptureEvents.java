/*
 * Builds up bonus damage from a player's hits while TIME_RUPTURE is active, then releases it on a
 * later hit. The first hit with no running window starts a 100-tick window in ACTIVE_WINDOWS and
 * stores that hit's share, and later hits in the window add their own share. Once onServerTick
 * sees the window expire it marks the store burstReady, and the next hit passed to onPlayerImpact
 * gets the stored amount added and resets everything. Each change is pushed to the player as a
 * TimeRuptureStateS2CPacket, and both per-player records are cleared on logout, clone, loss of the
 * effect or server stop.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.TimeRuptureStateS2CPacket;
import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.util.CooldownManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TimeRuptureEvents {

    private static final int WINDOW_TICKS = 100; // 5 seconds
    /**
     * Share of each hit stored per effect level, where the level is m_19564_ plus 1.
     */
    private static final float ACCUMULATION_PER_LEVEL = 0.14f;

    private static final Map<UUID, TimeRuptureData> DATA = new HashMap<>();
    private static final CooldownManager<UUID> ACTIVE_WINDOWS = new CooldownManager<>(); // window timer per player


    private TimeRuptureEvents() {}

    /**
     * Per-player state, changed in place: hits counted in the current window, bonus stored so far,
     * and whether that bonus is waiting for the next hit.
     */
    private static class TimeRuptureData {
        int hitCount;
        float accumulatedDamage;
        boolean burstReady;
    }

    public static void onPlayerImpact(ServerPlayer player, LivingHurtEvent event) {
        if (player.m_9236_().f_46443_) return;

        if (!(event.getEntity() instanceof LivingEntity)) return;

        MobEffectInstance effect = player.m_21124_(ModEffects.TIME_RUPTURE.get());
        // A player without the effect loses any stored bonus, and the client is sent a zeroed
        // state.
        if (effect == null) {
            clearPlayer(player);
            return;
        }

        float baseDamage = event.getAmount();
        // Hits of zero or negative damage neither release nor accumulate anything.
        if (baseDamage <= 0f) return;

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();

        TimeRuptureData data = DATA.computeIfAbsent(id, k -> new TimeRuptureData());

        int effectLevel = effect.m_19564_() + 1;
        // Example: m_19564_ 1 gives level 2 and 0.28 per hit. Hits of 10 and 5 in one window store
        // 2.8 + 1.4 = 4.2, and after the window a hit of 8 becomes 12.2.
        float percentPerHit = ACCUMULATION_PER_LEVEL * effectLevel;


        // A ready burst is used up by the very next hit, which adds no share of its own and starts
        // no window.
        if (data.burstReady) {
            event.setAmount(baseDamage + data.accumulatedDamage);
            data.burstReady = false;
            data.accumulatedDamage = 0f;
            data.hitCount = 0;
            syncPlayer(player, data, 0L);
            return;
        }

        float extra = baseDamage * percentPerHit;

        // If timer is running, accumulate. Else start a new window.
        if (ACTIVE_WINDOWS.isOnCooldown(id, now)) {
            data.accumulatedDamage += extra;
            data.hitCount++;
            // Rebuilt as an absolute game time from the remaining ticks, so the client gets the
            // same kind of value as when a window starts.
            long expireAt = now + ACTIVE_WINDOWS.getRemainingTicks(id, now);
            syncPlayer(player, data, expireAt);
        } else {
            // Starting a window overwrites any stored bonus that was not yet ready.
            data.accumulatedDamage = extra;
            data.hitCount = 1;
            data.burstReady = false;

            // Start the server timer (duration = WINDOW_TICKS)
            ACTIVE_WINDOWS.startCooldown(id, now, WINDOW_TICKS);

            long expireAt = now + WINDOW_TICKS;
            syncPlayer(player, data, expireAt);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE_WINDOWS.isEmpty()) return;

        MinecraftServer server = event.getServer();
        // Read game time from the overworld
        long now = server.m_129783_().m_46467_();

        ACTIVE_WINDOWS.removeExpired(now, uuid -> {
            TimeRuptureData data = DATA.get(uuid);
            if (data == null) return;

            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            // For an offline player, or one without the effect, the state is dropped and no packet
            // is sent.
            if (player == null || !player.m_21023_(ModEffects.TIME_RUPTURE.get())) {
                // cleanup state if player offline / effect removed
                DATA.remove(uuid);
                return;
            }

            // A finished window is sent with expiry 0, and burstReady is set only if something was
            // stored.
            data.burstReady = data.accumulatedDamage > 0f;
            syncPlayer(player, data, 0L);
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayer(player);
        }
    }

    // respawn/dimension-change cloning
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only the original player's state is cleared; the clone starts with none.
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            clearPlayer(oldPlayer);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        DATA.clear();
        ACTIVE_WINDOWS.clearAll();
    }

    // shared cleanup+sync
    public static void clearPlayer(ServerPlayer player) {
        // Removes both records for the player and sends the client a zeroed state with no window.
        UUID id = player.m_20148_();
        DATA.remove(id);
        ACTIVE_WINDOWS.clearCooldown(id);
        ModNetwork.sendToPlayer(new TimeRuptureStateS2CPacket(0, 0f, false, 0L), player);
    }

    /**
     * Callers pass 0 when no window is running and the absolute expiry tick otherwise.
     */
    private static void syncPlayer(ServerPlayer player, TimeRuptureData data, long windowExpireGameTime) {
        ModNetwork.sendToPlayer(new TimeRuptureStateS2CPacket(
                data.hitCount,
                data.accumulatedDamage,
                data.burstReady,
                windowExpireGameTime
        ), player);
    }
}
