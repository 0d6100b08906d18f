/*
 * Deals damage every 20 ticks of duration on the server side, scaled linearly with the amplifier
 * and taken from the entity's own m_269425_ source.
 */
package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that inflicts damage over time similar to poison.
 */
public class BleedingEffect extends MobEffect {
    private static final float BLEEDING_DAMAGE_PER_LEVEL = 1.0F;

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Client-side levels and entities failing m_6084_ take no damage.
        if (entity.m_9236_().f_46443_ || !entity.m_6084_()) {
            return;
        }

        int effectLevel = amplifier + 1;
        // Example: amplifier 0 deals 1.0 and amplifier 2 deals 3.0 per trigger.
        float damage = BLEEDING_DAMAGE_PER_LEVEL * effectLevel;
        
        DamageSource source = entity.m_269291_()
            .m_269425_();
        entity.m_6469_(source, damage);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0; // Apply damage once per second
    }
}
