package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that deals cold damage over time similar to poison but with a distinct feel.
 * 
 * This effect deals freeze damage once every two seconds.
 */
public class FrozenEffect extends MobEffect {

    public FrozenEffect() {
        super(MobEffectCategory.HARMFUL, 0x99CCFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 40 == 0; // Apply damage once every two seconds (40 ticks)
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Damage is applied on the server only.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Deal cold damage periodically
        // Base damage: 1 HP, plus 1 HP per amplifier level
        float baseDamage = 1.0F;
        // At amplifier 2 this deals 3 points per hit.
        float damage = baseDamage * (amplifier + 1);
        
        DamageSource source = entity.m_269291_().m_269109_();
        entity.m_6469_(source, damage);
    }
}
