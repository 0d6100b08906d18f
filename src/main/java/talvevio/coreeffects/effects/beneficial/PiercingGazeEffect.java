/*
 * Turns steady looking into a per-player damage mark on a server. Every second tick a player
 * holding the effect casts a 24-block look check, and 60 accumulated look ticks on one living
 * target mark it for 120 game ticks. Hits from that same player on the marked target then deal
 * more damage, and the player also gets a flat crit-damage attribute bonus. Static maps are shared
 * by all handlers: look progress per player, marks per target and player, live target references,
 * and the last crit bonus applied. A server-tick purge expires marks and keeps their visual
 * effects alive. Logout, dimension change, clone, effect loss and server stop wipe the related
 * state.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PiercingGazeEffect extends MobEffect {
    /**
     * A fixed UUID lets the crit modifier be found, replaced and removed on the player's
     * attribute.
     */
    private static final UUID PIERCING_GAZE_CRIT_UUID = UUID.fromString("2d6f4b2e-7d71-4d93-9f4d-9f2f5e8a71c1");

    /**
     * Progress grows by this same step on each check, so lookTicks counts real ticks spent
     * looking.
     */
    private static final int LOOK_CHECK_INTERVAL_TICKS = 2;
    /**
     * At 2 ticks per check, this takes 30 checks in a row on the same target.
     */
    private static final int REQUIRED_LOOK_TICKS = 60;
    /**
     * Used both as the mark's life (expiry = game time + 120) and as the length of the visual
     * effects.
     */
    private static final int MARK_DURATION_TICKS = 120;
    /**
     * Visual effects are re-added only once 60 or fewer ticks remain, not on every 2-tick renewal.
     */
    private static final int MARK_REFRESH_THRESHOLD_TICKS = 60;
    private static final double LOOK_RANGE = 24.0D;
    private static final double SEARCH_BOX_INFLATE = 1.0D;
    /**
     * Damage multiplier is 1 + 0.10 × level: amplifier 0 gives ×1.1 and amplifier 2 gives ×1.3.
     */
    private static final double MARK_DAMAGE_PER_LEVEL = 0.10D;
    private static final double CRIT_DAMAGE_PER_LEVEL = 0.30D;

    /**
     * One entry per player, tracking a single target at a time.
     */
    private static final Map<UUID, LookProgress> LOOK_PROGRESS = new HashMap<>();
    /**
     * Maps target UUID to player UUID to mark, so several players can mark one target, each with
     * their own level and expiry.
     */
    private static final Map<UUID, Map<UUID, MarkData>> MARKS_BY_TARGET = new HashMap<>();
    /**
     * Keeps the entity for each key in MARKS_BY_TARGET, because the purge needs its liveness and
     * its level's clock. Its keys are added and removed together with that map's keys.
     */
    private static final Map<UUID, LivingEntity> MARKED_ENTITIES = new HashMap<>();
    /**
     * Weak keys tie each cached bonus to a player object. A cloned player is a new key with no
     * cache, so the modifier gets re-applied.
     */
    private static final WeakHashMap<ServerPlayer, Double> LAST_APPLIED_CRIT_BONUS = new WeakHashMap<>();

    public PiercingGazeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9D4EDD);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, for ServerPlayer instances, and skips when the level's
        // f_46443_ flag is set.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        MobEffectInstance effect = player.m_21124_(ModEffects.PIERCING_GAZE.get());
        // This runs on every tick in which the effect is absent or m_6084_() is false, stripping
        // the player's look progress, marks and crit modifier.
        if (effect == null || !player.m_6084_()) {
            clearPlayerData(player);
            return;
        }

        // Runs before the 2-tick gate; the cached bonus makes this a no-op unless the amplifier
        // changed.
        updateCriticalDamageBonus(player, effect);

        // Adding m_19879_() means players whose values differ in parity check on alternate ticks.
        if (((player.f_19797_ + player.m_19879_()) % LOOK_CHECK_INTERVAL_TICKS) != 0) {
            return;
        }

        LivingEntity target = getLookedAtLivingEntity(player, LOOK_RANGE);
        // A single check that finds nothing, or that finds a dead target or the player itself,
        // restarts progress from zero.
        if (target == null || !target.m_6084_() || target == player) {
            resetLookProgress(player.m_20148_());
            return;
        }

        updateLookProgress(player, target, effect.m_19564_());
    }

    private static void updateLookProgress(ServerPlayer player, LivingEntity target, int amplifier) {
        UUID playerId = player.m_20148_();
        UUID targetId = target.m_20148_();
        long gameTime = player.m_9236_().m_46467_();

        LookProgress progress = LOOK_PROGRESS.get(playerId);
        // Switching to a different target starts a fresh count at 0 rather than carrying ticks
        // over.
        if (progress == null || !progress.targetId().equals(targetId)) {
            progress = new LookProgress(targetId, 0);
        }

        // Capped at 60. After the first mark, every further check on the same target renews the
        // expiry to now + 120.
        int newProgress = Math.min(REQUIRED_LOOK_TICKS, progress.lookTicks() + LOOK_CHECK_INTERVAL_TICKS);
        LOOK_PROGRESS.put(playerId, new LookProgress(targetId, newProgress));

        if (newProgress < REQUIRED_LOOK_TICKS) {
            return;
        }

        Map<UUID, MarkData> marksByPlayer = MARKS_BY_TARGET.computeIfAbsent(targetId, ignored -> new HashMap<>());
        // The stored amplifier is the one current at this renewal. A null previous value means
        // this player is marking the target for the first time, so the effects are applied fresh.
        MarkData previous = marksByPlayer.put(playerId, new MarkData(amplifier, gameTime + MARK_DURATION_TICKS));
        MARKED_ENTITIES.put(targetId, target);

        if (previous == null) {
            applyMarkEffects(target);
        } else {
            refreshMarkEffects(target);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hits whose source attacker is a ServerPlayer, with a positive amount, and on an
        // event not already cancelled are considered.
        if (event.isCanceled() || event.getAmount() <= 0.0F || !(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }

        LivingEntity target = event.getEntity();
        Map<UUID, MarkData> marksByPlayer = MARKS_BY_TARGET.get(target.m_20148_());
        if (marksByPlayer == null) {
            return;
        }

        MarkData mark = marksByPlayer.get(attacker.m_20148_());
        if (mark == null) {
            return;
        }

        // Expiry is treated lazily here too, using the same boundary as the purge: a mark is dead
        // at exactly expiryTick.
        if (target.m_9236_().m_46467_() >= mark.expiryTick()) {
            marksByPlayer.remove(attacker.m_20148_());
            cleanupTargetIfUnmarked(target);
            return;
        }

        // Example: amplifier 1 gives a bonus of 0.2, so 10 damage becomes 12.
        double damageBonus = MARK_DAMAGE_PER_LEVEL * (mark.amplifier() + 1);
        event.setAmount(event.getAmount() * (float) (1.0D + damageBonus));
    }

    private static void updateCriticalDamageBonus(ServerPlayer player, MobEffectInstance effect) {
        AttributeInstance attribute = player.m_21051_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());
        if (attribute == null) {
            return;
        }

        // Example: amplifier 1 gives 0.3 × 2 = 0.6, added to the crit bonus attribute.
        double bonus = CRIT_DAMAGE_PER_LEVEL * (effect.m_19564_() + 1);
        // NaN as the default compares unequal to any real bonus, so the first call always applies
        // the modifier.
        double previous = LAST_APPLIED_CRIT_BONUS.getOrDefault(player, Double.NaN);
        if (Double.compare(previous, bonus) == 0) {
            return;
        }

        // The old modifier under the same UUID is removed before the new amount is added.
        if (attribute.m_22111_(PIERCING_GAZE_CRIT_UUID) != null) {
            attribute.m_22120_(PIERCING_GAZE_CRIT_UUID);
        }

        attribute.m_22118_(new AttributeModifier(
                PIERCING_GAZE_CRIT_UUID,
                "piercing_gaze_critical_damage",
                bonus,
                AttributeModifier.Operation.ADDITION
        ));

        LAST_APPLIED_CRIT_BONUS.put(player, bonus);
    }

    /**
     * Removing before adding resets both effects to a full 120 ticks whatever instance was there.
     * The two instances differ only in their fifth constructor flag.
     */
    private static void applyMarkEffects(LivingEntity target) {
        target.m_21195_(ModEffects.GAZE_MARKED.get());
        target.m_7292_(new MobEffectInstance(ModEffects.GAZE_MARKED.get(), MARK_DURATION_TICKS, 0, false, true, true));
        target.m_21195_(MobEffects.f_19619_);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, MARK_DURATION_TICKS, 0, false, false, true));

        // Bursts 8 particles at half the target's height, with spreads of 0.3, 0.5 and 0.3 and
        // speed 0.05, only on a ServerLevel.
        if (target.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(
                    ParticleTypes.f_123771_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D,
                    target.m_20189_(),
                    8,
                    0.3D,
                    0.5D,
                    0.3D,
                    0.05D
            );
        }
    }

    /**
     * Example: with 61 ticks left nothing changes; with 60 left, or after the effect was removed
     * by other means, it is reset to 120.
     */
    private static void refreshMarkEffects(LivingEntity target) {
        MobEffectInstance marked = target.m_21124_(ModEffects.GAZE_MARKED.get());
        if (marked == null || marked.m_19557_() <= MARK_REFRESH_THRESHOLD_TICKS) {
            target.m_21195_(ModEffects.GAZE_MARKED.get());
            target.m_7292_(new MobEffectInstance(ModEffects.GAZE_MARKED.get(), MARK_DURATION_TICKS, 0, false, true, true));
        }

        MobEffectInstance glowing = target.m_21124_(MobEffects.f_19619_);
        if (glowing == null || glowing.m_19557_() <= MARK_REFRESH_THRESHOLD_TICKS) {
            target.m_21195_(MobEffects.f_19619_);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, MARK_DURATION_TICKS, 0, false, false, true));
        }
    }

    /**
     * For each target, a missing or non-live entity drops both map entries. Otherwise, player
     * marks with expiry at or before now are removed. An emptied target loses its visual effects,
     * while a target that still has marks is refreshed.
     */
    private static void purgeExpiredMarks() {
        Iterator<Map.Entry<UUID, Map<UUID, MarkData>>> targetIterator = MARKS_BY_TARGET.entrySet().iterator();
        while (targetIterator.hasNext()) {
            Map.Entry<UUID, Map<UUID, MarkData>> targetEntry = targetIterator.next();
            UUID targetId = targetEntry.getKey();
            LivingEntity target = MARKED_ENTITIES.get(targetId);

            if (target == null || !target.m_6084_()) {
                targetIterator.remove();
                MARKED_ENTITIES.remove(targetId);
                continue;
            }

            // Each target's own level supplies the clock compared against expiryTick.
            long gameTime = target.m_9236_().m_46467_();
            Map<UUID, MarkData> marksByPlayer = targetEntry.getValue();
            marksByPlayer.entrySet().removeIf(entry -> entry.getValue().expiryTick() <= gameTime);

            if (marksByPlayer.isEmpty()) {
                targetIterator.remove();
                MARKED_ENTITIES.remove(targetId);
                removeMarkEffects(target);
            } else {
                refreshMarkEffects(target);
            }
        }
    }

    /**
     * Strips one player's marks from every target. A target still marked by another player keeps
     * its visual effects through a refresh.
     */
    private static void removeMarksFromPlayer(UUID playerId) {
        Iterator<Map.Entry<UUID, Map<UUID, MarkData>>> targetIterator = MARKS_BY_TARGET.entrySet().iterator();
        while (targetIterator.hasNext()) {
            Map.Entry<UUID, Map<UUID, MarkData>> targetEntry = targetIterator.next();
            UUID targetId = targetEntry.getKey();
            Map<UUID, MarkData> marksByPlayer = targetEntry.getValue();
            marksByPlayer.remove(playerId);

            LivingEntity target = MARKED_ENTITIES.get(targetId);
            if (marksByPlayer.isEmpty()) {
                targetIterator.remove();
                MARKED_ENTITIES.remove(targetId);
                if (target != null) {
                    removeMarkEffects(target);
                }
            } else if (target != null) {
                refreshMarkEffects(target);
            }
        }
    }

    /**
     * Called after a lazy expiry in onLivingHurt. It fully unmarks the target only when no other
     * player's mark remains.
     */
    private static void cleanupTargetIfUnmarked(LivingEntity target) {
        Map<UUID, MarkData> marksByPlayer = MARKS_BY_TARGET.get(target.m_20148_());
        if (marksByPlayer == null || marksByPlayer.isEmpty()) {
            MARKS_BY_TARGET.remove(target.m_20148_());
            MARKED_ENTITIES.remove(target.m_20148_());
            removeMarkEffects(target);
        }
    }

    private static void resetLookProgress(UUID playerId) {
        LOOK_PROGRESS.remove(playerId);
    }

    /**
     * Clears this player's look progress, marks, crit modifier and cached bonus together, so the
     * next tick with the effect starts from scratch.
     */
    private static void clearPlayerData(ServerPlayer player) {
        resetLookProgress(player.m_20148_());
        removeMarksFromPlayer(player.m_20148_());

        AttributeInstance attribute = player.m_21051_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());
        if (attribute != null && attribute.m_22111_(PIERCING_GAZE_CRIT_UUID) != null) {
            attribute.m_22120_(PIERCING_GAZE_CRIT_UUID);
        }

        LAST_APPLIED_CRIT_BONUS.remove(player);
    }

    private static void removeMarkEffects(LivingEntity target) {
        target.m_21195_(ModEffects.GAZE_MARKED.get());
        target.m_21195_(MobEffects.f_19619_);
    }

    /**
     * The ray runs from the eyes along the look vector for range blocks. The search box is the
     * player's box stretched by that vector and inflated by 1. Candidates must be living and pass
     * m_6084_(), must not be the player, and must be false for both m_5833_() and m_7307_(player).
     * The call also receives the squared range, 576.
     */
    private static LivingEntity getLookedAtLivingEntity(ServerPlayer player, double range) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0F);
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(range));
        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(SEARCH_BOX_INFLATE);

        EntityHitResult hitResult = ProjectileUtil.m_37287_(
                player,
                eyePos,
                end,
                searchBox,
                entity -> entity instanceof LivingEntity living
                        && living.m_6084_()
                        && entity != player
                        && !entity.m_5833_()
                        && !entity.m_7307_(player),
                range * range
        );

        if (hitResult == null) {
            return null;
        }

        return hitResult.m_82443_() instanceof LivingEntity living ? living : null;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Runs once per server tick, at the END phase, across all marked targets.
        purgeExpiredMarks();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayerData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayerData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The original player object's data is cleared; the new object starts with empty state.
        if (event.getOriginal() instanceof ServerPlayer player) {
            clearPlayerData(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The maps are static, so they are emptied here to keep a later server in the same process
        // from seeing old entries.
        LOOK_PROGRESS.clear();
        MARKS_BY_TARGET.clear();
        MARKED_ENTITIES.clear();
        LAST_APPLIED_CRIT_BONUS.clear();
    }

    private record LookProgress(UUID targetId, int lookTicks) {
    }

    private record MarkData(int amplifier, long expiryTick) {
    }
}
