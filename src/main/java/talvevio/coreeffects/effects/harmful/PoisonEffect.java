package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that inflicts damage over time (like poison).
 * 
 * This effect deals magic damage once per second.
 */
public class PoisonEffect extends MobEffect {
    
    public PoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x4E9331);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Every 20 ticks, once per second, including when the remaining duration is zero.
        return duration % 20 == 0; // Apply damage once per second
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        float baseDamage = 1.0F; // 0.5 hearts per second at base level
        // At amplifier 1 this deals 2 points per second.
        float damage = baseDamage * (amplifier + 1); // Scale with amplifier
        
        // Deal poison damage using vanilla damage source
        DamageSource source = entity.m_269291_().m_269425_();
        entity.m_6469_(source, damage);
    }
}
