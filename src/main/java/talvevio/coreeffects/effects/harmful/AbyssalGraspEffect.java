/*
 * Pulls nearby players toward the afflicted entity. On the server side, and while the entity
 * passes m_6084_, m_6742_ gathers the ServerPlayer instances in its box grown by RADIUS that pass
 * the lambda's three checks. It then sets each one's movement to a flattened pull toward the
 * entity plus an upward lift. m_6584_ selects only positive multiples of 160.
 */
package talvevio.coreeffects.effects.harmful;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Harmful effect that periodically drags nearby players toward the afflicted entity.
 */
public class AbyssalGraspEffect extends MobEffect {
    private static final int PULL_INTERVAL_TICKS = 8 * 20;
    private static final double RADIUS = 10.0D;
    private static final double BASE_PULL_STRENGTH = 1.8D;
    private static final double DISTANCE_BONUS = 0.8D;
    private static final double AMPLIFIER_BONUS = 0.35D;
    private static final double VERTICAL_BOOST = 0.25D;
    private static final double CLIMB_BOOST = 0.35D;

    public AbyssalGraspEffect() {
        super(MobEffectCategory.HARMFUL, 0x2B1E3F);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        if (!entity.m_6084_()) {
            return;
        }

        List<ServerPlayer> players = entity.m_9236_().m_6443_(
            ServerPlayer.class,
            entity.m_20191_().m_82400_(RADIUS),
            candidate -> candidate.m_6084_() && !candidate.m_7500_() && !candidate.m_5833_()
        );

        // The Y gap is measured to the entity's mid-height rather than its feet.
        double targetY = entity.m_20186_() + entity.m_20206_() * 0.5D;

        for (ServerPlayer player : players) {
            Vec3 delta = new Vec3(
                entity.m_20185_() - player.m_20185_(),
                targetY - player.m_20186_(),
                entity.m_20189_() - player.m_20189_()
            );

            double horizontalDistance = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
            // A near-zero horizontal gap gives no usable direction for the flattened pull, so that
            // player is skipped.
            if (horizontalDistance < 0.001D) {
                continue;
            }

            double distanceFactor = Math.min(horizontalDistance / RADIUS, 1.0D);
            // Example: gap 5 at amplifier 1 gives 1.8 + 0.5 * 0.8 + 0.35 = 2.55, and the distance
            // factor stops growing past 10.
            double strength = BASE_PULL_STRENGTH + distanceFactor * DISTANCE_BONUS + amplifier * AMPLIFIER_BONUS;
            Vec3 pull = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_).m_82541_().m_82490_(strength);

            // Players more than one block below the target height get the larger 0.35 lift, and an
            // existing higher upward value is kept.
            double yBoost = delta.f_82480_ > 1.0D ? CLIMB_BOOST : VERTICAL_BOOST;
            player.m_20334_(pull.f_82479_, Math.max(player.m_20184_().f_82480_, yBoost), pull.f_82481_);
            player.f_19864_ = true;
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Example: 320 and 160 match, but 0 and 319 do not.
        return duration > 0 && duration % PULL_INTERVAL_TICKS == 0;
    }
}
