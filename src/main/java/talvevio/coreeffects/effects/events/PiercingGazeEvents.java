/*
 * While a player has PIERCING_GAZE, the player-tick handler traces along their view every other
 * tick and marks the first living entity within 24 blocks. Marking gives the target GAZE_MARKED
 * and a glow effect, each lasting 60 ticks, and re-applies either one once 40 or fewer ticks
 * remain, so a held gaze keeps both going. A burst of particles appears only when the target had
 * no mark. The class keeps only constants, so the logout, clone and server-stop handlers have
 * nothing to do.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class PiercingGazeEvents {

    /**
     * With 2, each player is traced on every other tick, and the offset in the stagger check picks
     * which of the two.
     */
    private static final int CHECK_INTERVAL_TICKS = 2;
    private static final int MARK_DURATION_TICKS = 60;     // 3 seconds
    /**
     * Must stay below MARK_DURATION_TICKS: with 60 and 40, a target under a steady gaze is
     * re-marked about every 20 ticks instead of on every check.
     */
    private static final int REFRESH_THRESHOLD_TICKS = 40; // refresh when close to expiring

    private static final double LOOK_RANGE = 24.0;
    /**
     * Margin added around the swept search box, so entities near the edge of the view line can
     * still be found.
     */
    private static final double SEARCH_BOX_INFLATE = 1.0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!player.m_6084_()) return;

        if (!player.m_21023_(ModEffects.PIERCING_GAZE.get())) {
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        // Stagger per player so many players don't raytrace on the exact same ticks
        if (((gameTime + Math.floorMod(player.m_19879_(), CHECK_INTERVAL_TICKS)) % CHECK_INTERVAL_TICKS) != 0) {
            return;
        }

        LivingEntity lookedTarget = getLookedAtLivingEntity(player, LOOK_RANGE);
        if (lookedTarget == null || !lookedTarget.m_6084_() || lookedTarget == player) {
            return;
        }

        // The target has passed the null, m_6084_ and self checks here, so marking only ever
        // reaches another entity.
        applyOrRefreshMark(player, lookedTarget);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // No runtime state to clean up.
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // No clone state to migrate.
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Nothing to clear here.
    }

    // Mark application only (apply/refresh marker + glow, spawn particle on first apply)
    private static void applyOrRefreshMark(ServerPlayer applier, LivingEntity target) {
        MobEffectInstance currentMark = target.m_21124_(ModEffects.GAZE_MARKED.get());
        boolean firstApply = (currentMark == null);
        // For example, a mark with 45 ticks left is kept, and one with 40 left is replaced by a
        // fresh 60-tick instance.
        boolean shouldResetMark = (currentMark == null || currentMark.m_19557_() <= REFRESH_THRESHOLD_TICKS);
        if (shouldResetMark) {
            // The old instance is removed first, so the new one replaces it outright and is not
            // merged with it.
            target.m_21195_(ModEffects.GAZE_MARKED.get());
            target.m_7292_(new MobEffectInstance(
                    ModEffects.GAZE_MARKED.get(), MARK_DURATION_TICKS, 0,
                    false, true, true));
        }

        // Always also ensure glow for visibility (short duration)
        MobEffectInstance currentGlow = target.m_21124_(MobEffects.f_19619_);
        // The glow is checked on its own, so a glow that was removed or runs shorter than the mark
        // is restored even when the mark is kept.
        boolean shouldResetGlow = (currentGlow == null || currentGlow.m_19557_() <= REFRESH_THRESHOLD_TICKS);
        if (shouldResetGlow) {
            target.m_21195_(MobEffects.f_19619_);
            target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19619_, MARK_DURATION_TICKS, 0,
                    false, false, true));
        }

        // firstApply was captured before the mark was re-added, so particles appear once per fresh
        // mark and not on each refresh.
        if (firstApply && applier.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123771_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    8,
                    0.3, 0.5, 0.3,
                    0.05
            );
        }
    }

    private static LivingEntity getLookedAtLivingEntity(ServerPlayer player, double range) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0F);
        // The end point lies range blocks from the eyes along the look vector, 24 blocks for
        // LOOK_RANGE.
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(range));

        // The candidate box is the player's box swept along the whole look segment, then grown by
        // SEARCH_BOX_INFLATE.
        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(range))
                .m_82400_(SEARCH_BOX_INFLATE);

        // The filter accepts only living entities that pass m_6084_, are not the player and fail
        // m_5833_. The last argument is the range squared, 576 for 24 blocks.
        EntityHitResult hitResult = ProjectileUtil.m_37287_(
                player,
                eyePos,
                end,
                searchBox,
                entity -> entity instanceof LivingEntity livingEntity
                        && livingEntity.m_6084_()
                        && entity != player
                        && !entity.m_5833_(),
                range * range
        );

        if (hitResult == null) return null;

        // The hit entity is checked again, so anything that is not a LivingEntity gives null.
        return hitResult.m_82443_() instanceof LivingEntity living ? living : null;
    }
}
