/*
 * Runs a per-player arrow rain. When a player with the ARROW_RAIN effect lands an ordinary
 * projectile on a living entity, an ArrowRainInstance is stored in activeRains under the player's
 * UUID, or the running one is moved to the new target and restarted. At each server tick end,
 * every instance advances; every TICK_INTERVAL ticks it damages living entities in a box around
 * its target and drops RainArrowEntity projectiles above it. At tick start, f_19802_, f_20916_ and
 * f_20917_ are zeroed on those same entities. An instance ends when the player or target fails
 * m_6084_, its duration runs out, the effect is gone or the two are over 64 apart.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.entity.RainArrowEntity;
import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowRainShootHandler {

    /**
     * Projectiles with this tag return early in onProjectileImpact, so they can never start or
     * refresh a rain.
     */
    public static final String ARROW_RAIN_TAG = "coreeffects_rain_arrow";
    private static final int RAIN_DURATION_TICKS = 60; // Duration of the rain effect
    /**
     * With 0, the cooldown test only blocks when the recorded end lies later than the current game
     * time.
     */
    private static final int RAIN_COOLDOWN_TICKS = 0; // Cooldown between rain activations
    /**
     * With a 60-tick duration this gives 20 pulses per rain, on ticks 3, 6, ... 60.
     */
    private static final int TICK_INTERVAL = 3; // Apply damage and spawn arrows every 3 ticks (0.15 seconds)
    /**
     * Caps the amplifier, so damagePerTick is at most 256.
     */
    private static final int MAX_LEVEL = 255;
    
    // Rain parameters
    private static final int ARROWS_PER_TICK = 6;
    /**
     * Base height above the target's position; spawnY adds a random extra of up to 2.0 on top.
     */
    private static final double RAIN_HEIGHT = 8.0;

    // Active rain instances
    private static final Map<UUID, ArrowRainInstance> activeRains = new HashMap<>();
    /**
     * Game time at which each player's last rain ended. It is written on removal and read only
     * when no rain is active for that player, and nothing here removes entries.
     */
    private static final Map<UUID, Long> rainCooldowns = new HashMap<>();

    @SubscribeEvent
    public static void onServerTickStart(TickEvent.ServerTickEvent event) {
        // Both phases reach every ServerTickEvent subscriber, so each tick handler filters to its
        // own phase.
        if (event.phase != TickEvent.Phase.START) return;
        
        // Reset invulnerability frames for target lock-on entities
        for (ArrowRainInstance rain : activeRains.values()) {
            // A dead target is skipped here, but its instance is removed only in the END pass.
            if (!rain.target.m_6084_()) continue;
            
            // Doing this at tick start puts the reset ahead of the damage dealt at tick end in the
            // same server tick.
            rain.target.f_19802_ = 0;
            rain.target.f_20916_ = 0;
            rain.target.f_20917_ = 0;
            
            // Also reset for nearby entities
            AABB area = new AABB(
                    rain.target.m_20185_() - 1.5,
                    rain.target.m_20186_() - 1.0,
                    rain.target.m_20189_() - 1.5,
                    rain.target.m_20185_() + 1.5,
                    rain.target.m_20186_() + 3.0,
                    rain.target.m_20189_() + 1.5
            );
            
            // This is the same box as in tick(): 1.5 blocks each way horizontally, 1 below and 3
            // above the target. Keep the two boxes matching so the resets cover what tick()
            // damages.
            List<LivingEntity> entities = rain.level.m_6443_(LivingEntity.class, area, 
                    e -> e.m_6084_() && e != rain.player);
            
            for (LivingEntity entity : entities) {
                entity.f_19802_ = 0;
                entity.f_20916_ = 0;
                entity.f_20917_ = 0;
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // The event is never canceled here, so the triggering projectile still hits normally; this
        // handler only starts or refreshes the rain.
        Projectile projectile = event.getProjectile();

        if (!(projectile.m_9236_() instanceof ServerLevel level))
            return;
        if (!(projectile.m_19749_() instanceof ServerPlayer player))
            return;

        // Avoid interfering with our other custom arrows
        if (projectile.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG))
            return;
        if (projectile.m_19880_().contains(ARROW_RAIN_TAG))
            return;

        // Player must have arrow rain effect
        MobEffectInstance effectInstance = player.m_21124_(ModEffects.ARROW_RAIN.get());
        if (effectInstance == null)
            return;

        // Only trigger on entity hit
        if (event.getRayTraceResult().m_6662_() != HitResult.Type.ENTITY)
            return;

        EntityHitResult entityHit = (EntityHitResult) event.getRayTraceResult();
        if (!(entityHit.m_82443_() instanceof LivingEntity target))
            return;
        // A dead target, or a shooter hitting itself, starts nothing.
        if (!target.m_6084_() || target == player)
            return;

        UUID playerId = player.m_20148_();
        long currentTime = level.m_46467_();

        // For example, amplifier 2 gives 3.0. The amount is dealt once per pulse, every
        // TICK_INTERVAL ticks, not every tick.
        int amplifier = Math.min(effectInstance.m_19564_(), MAX_LEVEL);
        // Damage per tick: level 1 = 2 damage, level 2 = 3 damage, etc.
        float damagePerTick = 1.0f + amplifier;

        // Check if there's already an active rain - if so, refresh it on the new target
        ArrowRainInstance existingRain = activeRains.get(playerId);
        if (existingRain != null) {
            // A second hit during a rain retargets it, replaces the damage and restarts the
            // 60-tick count; the cooldown is not consulted on this path.
            existingRain.refresh(target, damagePerTick, currentTime);
            return;
        }

        // Check cooldown only for starting new rains
        Long lastRainEnd = rainCooldowns.get(playerId);
        if (lastRainEnd != null && (currentTime - lastRainEnd) < RAIN_COOLDOWN_TICKS) {
            return;
        }

        // Start new rain instance
        startRain(player, target, damagePerTick, currentTime);
    }

    /**
     * An explicit Iterator is used so finished entries can be removed mid-loop without a
     * ConcurrentModificationException.
     */
    @SubscribeEvent
    public static void onServerTickEnd(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        // Update all active rain instances
        Iterator<Map.Entry<UUID, ArrowRainInstance>> iterator = activeRains.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<UUID, ArrowRainInstance> entry = iterator.next();
            UUID playerId = entry.getKey();
            ArrowRainInstance rain = entry.getValue();
            
            boolean shouldRemove = false;
            
            // Check if rain should end
            if (!rain.player.m_6084_() || !rain.target.m_6084_()) {
                // The checks run in order and the first match ends the rain, so the liveness test
                // comes before anything reads the target's distance.
                shouldRemove = true;
            } else if (rain.ticks >= rain.duration) {
                shouldRemove = true;
            } else if (!rain.player.m_21023_(ModEffects.ARROW_RAIN.get())) {
                shouldRemove = true;
            } else if (rain.target.m_20270_(rain.player) > 64) {
                shouldRemove = true;
            }
            
            if (shouldRemove) {
                // Record the cooldown end time
                rainCooldowns.put(playerId, rain.startGameTime + rain.ticks);
                iterator.remove();
            } else {
                // Update this rain instance
                rain.tick();
            }
        }
    }

    private static void startRain(ServerPlayer player, LivingEntity target, float damagePerTick, long currentTime) {
        // Every rain starts with RAIN_DURATION_TICKS; refresh cannot change it because duration is
        // final.
        ArrowRainInstance instance = new ArrowRainInstance(player, target, RAIN_DURATION_TICKS, damagePerTick, currentTime);
        activeRains.put(player.m_20148_(), instance);
    }

    /**
     * Helper class to track an active arrow rain effect.
     */
    static class ArrowRainInstance {
        final ServerPlayer player;
        LivingEntity target; // Not final - can change when refreshing
        /**
         * Taken from the player once in the constructor, so tick() queries and spawns in this
         * level for the instance's whole life.
         */
        final ServerLevel level;
        final int duration;
        float damagePerTick;
        long startGameTime;
        /**
         * Starts at 0 and counts calls to tick(). onServerTickEnd compares it with duration before
         * each call.
         */
        int ticks;

        ArrowRainInstance(ServerPlayer player, LivingEntity target, int duration, float damagePerTick, long startGameTime) {
            this.player = player;
            this.target = target;
            this.level = player.m_284548_();
            this.duration = duration;
            this.damagePerTick = damagePerTick;
            this.startGameTime = startGameTime;
        }

        /**
         * Keeps player, level and duration, and swaps only the target, damage and timing.
         */
        void refresh(LivingEntity newTarget, float newDamagePerTick, long currentTime) {
            this.target = newTarget;
            this.damagePerTick = newDamagePerTick;
            this.startGameTime = currentTime;
            // Reset tick counter to restart the duration
            this.ticks = 0;
        }

        void tick() {
            // Incremented before the interval test, so the first pulse happens on the third call,
            // not the first.
            ticks++;
            
            // Only apply damage and spawn arrows every TICK_INTERVAL ticks
            if (ticks % TICK_INTERVAL != 0) return;

            // Apply direct damage to the target and nearby entities
            AABB area = new AABB(
                    target.m_20185_() - 1.5,
                    target.m_20186_() - 1.0,
                    target.m_20189_() - 1.5,
                    target.m_20185_() + 1.5,
                    target.m_20186_() + 3.0,
                    target.m_20189_() + 1.5
            );
            
            // Every living entity in the box except the player is damaged, including the target if
            // still inside and any other players.
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, 
                    entity -> entity.m_6084_() && entity != player);
            
            for (LivingEntity entity : entities) {
                applyDotDamage(entity, damagePerTick, player);
            }
            
            // Spawn rain arrows
            spawnRainArrows();
        }

        /**
         * Saves the position and m_20184_ before m_6469_, writes them back afterwards, then clears
         * f_19864_. The hit therefore leaves the entity where it was and with the motion it had.
         */
        private void applyDotDamage(LivingEntity entity, float damage, ServerPlayer player) {
            // Store original position to prevent knockback
            double originalX = entity.m_20185_();
            double originalY = entity.m_20186_();
            double originalZ = entity.m_20189_();
            Vec3 originalDelta = entity.m_20184_();
            
            // Apply damage
            DamageSource damageSource = player.m_9236_().m_269111_().m_269333_(player);
            // The source is built by m_269333_ with the player, through the player's own level.
            entity.m_6469_(damageSource, damage);
            
            // Prevent any knockback or physics changes
            entity.m_6034_(originalX, originalY, originalZ);
            entity.m_20256_(originalDelta);
            entity.f_19864_ = false;
        }

        private void spawnRainArrows() {
            // Read once per pulse, so all six arrows cluster around where the target stood at that
            // tick.
            Vec3 targetPos = target.m_20182_();

            // Spawn arrows around the target position
            double centerX = targetPos.f_82479_;
            double centerZ = targetPos.f_82481_;
            double startY = targetPos.f_82480_ + RAIN_HEIGHT;
            
            // Create a rain area above the target
            for (int i = 0; i < ARROWS_PER_TICK; i++) {
                // Small random offset for natural look
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                // The offset is (draw - 0.5) * 3.0, so a draw of 0.9 puts the arrow 1.2 blocks off
                // center.
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                
                double spawnX = centerX + offsetX;
                double spawnZ = centerZ + offsetZ;
                double spawnY = startY + level.f_46441_.m_188500_() * 2.0;
                
                // Create rain arrow
                RainArrowEntity arrow = new RainArrowEntity(level, spawnX, spawnY, spawnZ);
                
                // Give it a downward velocity with slight horizontal variation
                double velocityX = (level.f_46441_.m_188500_() - 0.5) * 0.02;
                // A draw of 0.5 gives -1.35. The horizontal parts are tiny; a draw of 0.9 gives
                // 0.008.
                double velocityY = -1.2 - level.f_46441_.m_188500_() * 0.3;
                double velocityZ = (level.f_46441_.m_188500_() - 0.5) * 0.02;
                
                // Motion is set directly with m_20334_; no owner or damage is passed to the arrow
                // in this method.
                arrow.m_20334_(velocityX, velocityY, velocityZ);
                
                // Each pulse adds ARROWS_PER_TICK entities, so a full 60-tick rain spawns 120
                // arrows.
                level.m_7967_(arrow);
            }
        }
    }
}
