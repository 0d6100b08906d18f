/*
 * Applies a beneficial effect that calls m_6842_(true) on the entity, stores a boolean flag in its
 * Forge persistent data, draws a smoke column on server levels, and makes mobs within 24 blocks
 * that target the entity drop it. On removal the flag gates the reverse call, so only entities
 * this effect marked are reverted, and none is reverted while it still has MobEffects.f_19609_.
 */
package talvevio.coreeffects.effects.beneficial;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class TrueInvisibilityEffect extends MobEffect {
    /**
     * Set by m_6385_ and read then removed by m_6386_.
     */
    private static final String NBT_FLAG_KEY = "coreeffects_true_invisibility";
    private static final double AGGRO_CLEAR_RADIUS = 24.0;

    public TrueInvisibilityEffect() {
        super(MobEffectCategory.BENEFICIAL, 0);
    }

    /**
     * Returns false for every duration and amplifier.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6385_(LivingEntity living, AttributeMap map, int amplifier) {
        super.m_6385_(living, map, amplifier);

        living.m_6842_(true);

        CompoundTag tag = living.getPersistentData();
        tag.m_128379_(NBT_FLAG_KEY, true);

        if (living.m_9236_() instanceof ServerLevel level) {
            spawnSmokeColumn(level, living);
        }

        clearNearbyAggro(living);
    }

    @Override
    public void m_6386_(LivingEntity living, AttributeMap map, int amplifier) {
        super.m_6386_(living, map, amplifier);

        CompoundTag tag = living.getPersistentData();
        // A missing key reads as false, so a removal with no matching application changes nothing.
        if (!tag.m_128471_(NBT_FLAG_KEY)) return;

        // The flag is removed before the checks below, so it is gone even when they return early.
        tag.m_128473_(NBT_FLAG_KEY);

        // Don't override vanilla invisibility
        if (living.m_21023_(MobEffects.f_19609_)) return;

        // Don't remove invisibility if some other effect still applies it
        if (hasOtherInvisibilitySource(living)) return;

        living.m_6842_(false);
    }

    private static void spawnSmokeColumn(ServerLevel level, LivingEntity living) {
        double x = living.m_20185_();
        double yFeet = living.m_20186_();
        double yHead = living.m_20186_() + living.m_20206_();
        double z = living.m_20189_();

        // 5 rings from feet to head
        int steps = 4;
        int circles = 4;
        double radius = 0.6;

        // i runs 0 to 4, giving five heights; for an entity 1.8 tall they sit 0, 0.45, 0.9, 1.35
        // and 1.8 above the feet, each with four points 0.6 from the centre at quarter turns, so
        // 20 particles in all.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / (double) steps;
            double y = yFeet + (yHead - yFeet) * t;

            for (int j = 0; j < circles; j++) {
                double angle = (Math.PI * 2.0) * j / circles;
                double px = x + Math.cos(angle) * radius;
                double pz = z + Math.sin(angle) * radius;
                level.m_8767_(
                        ParticleTypes.f_123777_,
                        px, y, pz,
                        1,
                        0.0, 0.02,
                        0.0,
                        0.05
                );
            }
        }
    }

    private static void clearNearbyAggro(LivingEntity living) {
        // Searches the bounding box grown by 24 on every side, keeping mobs where m_6084_() holds
        // and m_5448_() is this same entity by reference.
        List<Mob> mobs = living.m_9236_().m_6443_(
                Mob.class,
                living.m_20191_().m_82400_(AGGRO_CLEAR_RADIUS),
                mob -> mob.m_6084_() && mob.m_5448_() == living
        );

        for (Mob mob : mobs) {
            mob.m_6710_(null); // stop attacking current target
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_); // clear the matching brain memory too
        }
    }

    private boolean hasOtherInvisibilitySource(LivingEntity living) {
        return false;
    }
}
