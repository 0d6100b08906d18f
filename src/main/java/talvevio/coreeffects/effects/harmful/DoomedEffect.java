/*
 * Counts down the last 200 ticks of the effect and then bursts. m_6584_ and m_6742_ select the
 * same ticks. Every tenth remaining tick within the last 200 plays a fuse sound. At one remaining
 * tick it spawns particles, plays a louder sound and damages each LivingEntity in a box grown from
 * the entity's own by a share of that target's m_21233_.
 */
package talvevio.coreeffects.effects.harmful;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Harmful effect that counts down on the afflicted entity and causes a burst explosion when it expires.
 */
public class DoomedEffect extends MobEffect {
    private static final float DAMAGE_PERCENT_PER_LEVEL = 0.05F; // 5% max health per amplifier level
    private static final int FUSE_START_TICKS = 10 * 20;
    private static final int FUSE_INTERVAL_TICKS = 10;
    private static final double EXPLOSION_RADIUS = 1.5D;

    public DoomedEffect() {
        super(MobEffectCategory.HARMFUL, 0x4B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The remaining duration is read from this effect's own instance; without one nothing
        // happens.
        MobEffectInstance instance = entity.m_21124_(this);
        if (instance == null) {
            return;
        }

        int remaining = instance.m_19557_();
        double x = entity.m_20185_();
        double y = entity.m_20186_() + 1.0D;
        double z = entity.m_20189_();

        // remaining > 1 keeps the fuse sound off the final tick, so it plays at 200, 190, ..., 10.
        if (remaining > 1 && remaining <= FUSE_START_TICKS && remaining % FUSE_INTERVAL_TICKS == 0) {
            serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11837_, SoundSource.PLAYERS, 0.4F, 1.0F);
        }

        if (remaining == 1) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123762_, x, y, z, 16, 0.4D, 0.4D, 0.4D, 0.02D);
            serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);

            AABB box = entity.m_20191_().m_82377_(EXPLOSION_RADIUS, 0.5D, EXPLOSION_RADIUS);
            for (LivingEntity target : serverLevel.m_45976_(LivingEntity.class, box)) {
                // Example: m_21233_ of 20 at amplifier 1 gives 20 * 0.05 * 2 = 2.0 damage.
                float damage = target.m_21233_() * DAMAGE_PERCENT_PER_LEVEL * (amplifier + 1);
                target.m_6469_(target.m_269291_().m_269264_(), damage);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 1 is not a multiple of 10, so the burst tick needs its own case.
        if (duration == 1) {
            return true;
        }
        return duration <= FUSE_START_TICKS && duration % FUSE_INTERVAL_TICKS == 0;
    }

}
