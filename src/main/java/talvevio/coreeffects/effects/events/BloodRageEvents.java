package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.effects.beneficial.BloodRageEffect;
import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.util.CooldownManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for Blood Rage effect.
 * 
 * Blood Rage increases attack speed with each hit:
 * - Attacking adds a stack (up to 15) and resets the effect duration
 * - After 100 ticks without attacking, the Blood Rage data is cleared
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodRageEvents {

    private static final int RESET_TICKS = 100; // 100 ticks = 5 seconds
    private static final int MAX_STACKS = 15; // Maximum number of attacks to track
    private static final CooldownManager<UUID> EXPIRATION_TIMERS = new CooldownManager<>();

    /**
     * Each attack adds one stack up to 15, renews the effect for 100 ticks and schedules the data
     * reset for that same tick.
     */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.isCanceled()) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Server players are on the server level, so this only guards the client flag from the
        // level itself.
        if (player.m_9236_().f_46443_) {
            return;
        }

        // Must have Blood Rage effect to track attacks
        if (!player.m_21023_(ModEffects.BLOOD_RAGE.get())) {
            return;
        }

        // Get the amplifier of the current effect
        MobEffectInstance currentEffect = player.m_21124_(ModEffects.BLOOD_RAGE.get());
        if (currentEffect == null) {
            return;
        }
        // The amplifier is kept so reapplying the effect below keeps the same level.
        int amp = currentEffect.m_19564_();

        // Get current stack count
        int currentStacks = BloodRageEffect.getCurrentStacks(player);

        // Increment stack count, but cap at max
        int newStacks = Math.min(currentStacks + 1, MAX_STACKS);

        long now = player.m_9236_().m_46467_();
        long expireAt = now + RESET_TICKS;
        // Restarting the timer on each hit means stacks clear only 100 ticks after the last
        // attack.
        EXPIRATION_TIMERS.startCooldown(player.m_20148_(), now, RESET_TICKS);

        // Reapply Blood Rage to reset the active effect duration
        player.m_7292_(new MobEffectInstance(
            ModEffects.BLOOD_RAGE.get(),
            RESET_TICKS,
            amp,
            false,
            true,
            true
        ));

        // Update stack count
        BloodRageEffect.setCurrentStacks(player, newStacks);

        // Sync attack speed with new stack count
        BloodRageEffect.syncAttackSpeed(player);

        // Sync client-side data for HUD (pass expireAt tick)
        BloodRageEffect.syncClientData(player, newStacks, expireAt);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Early exit if no cooldowns are active
        if (EXPIRATION_TIMERS.isEmpty()) {
            return;
        }

        // Check for expired cooldowns and reset stacks
        MinecraftServer server = event.getServer();
        // Time is read from the overworld, and the attack handler uses the player's level; both
        // give the same count only while all levels share one game time.
        long now = server.m_129783_().m_46467_();
        
        EXPIRATION_TIMERS.removeExpired(now, uuid -> {
            // Players who have left return null and are skipped; logout already clears their data.
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null) {
                // Clear all Blood Rage data from player
                BloodRageEffect.clearBloodRageData(player);
            }
        });
    }
    /**
     * Clean up Blood Rage data when player logs out.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clear expiration timer
            EXPIRATION_TIMERS.clearCooldown(player.m_20148_());
            // Clear Blood Rage data
            BloodRageEffect.clearBloodRageData(player);
        }
    }

    /**
     * Clean up Blood Rage data when player respawns.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Proactively clear any timers referencing the old UUID
        EXPIRATION_TIMERS.clearCooldown(event.getOriginal().m_20148_());
        // Clone fires on death and dimension return; stacks do not carry over to the new player
        // object.
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            BloodRageEffect.clearBloodRageData(oldPlayer);
        }
    }

    /**
     * Clear transient timers when the server stops.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        EXPIRATION_TIMERS.clearAll();
    }
}
