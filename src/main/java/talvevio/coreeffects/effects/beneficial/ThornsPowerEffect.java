/*
 * Turns a living entity's THORNS attribute into extra MELEE_DAMAGE_PERCENT while the effect lasts.
 * Every tenth tick of remaining duration, the bonus is recomputed from the current thorns value
 * and the effect level; the old modifier is taken off and a new one is added only if the bonus is
 * positive. The modifier is removed when the effect ends.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class ThornsPowerEffect extends MobEffect {

    private static final UUID MELEE_DAMAGE_THORNS_POWER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final String MODIFIER_NAME = "coreeffects.thorns_power";

    /**
     * For example, 40 thorns at level 2 gives 40 × 0.00025 × 2 = 0.02 added to the attribute.
     */
    private static final double BONUS_PER_THORNS_POINT = 0.00025; // 0.025% per thorns point

    public ThornsPowerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B0000); // Deep red color
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Update every 10 ticks (0.5 seconds) to adjust for thorns changes
        return duration % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Modify MELEE_DAMAGE_PERCENT attribute based on Thorns attribute + effect level
        AttributeInstance damageAttr = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (damageAttr == null) return;

        //Get Thorns attribute value
        AttributeInstance thornsAttr = entity.m_21051_(AttributeInit.THORNS.get());
        // Without a THORNS attribute the base stays 0, which yields no bonus, so only the removal
        // step has any effect.
        double thornsBase = 0.0;
        if (thornsAttr != null) {
            thornsBase = entity.m_21133_(AttributeInit.THORNS.get());
        }

        int level = amplifier + 1;
        double bonusPercent = thornsBase * BONUS_PER_THORNS_POINT * level;

        // Remove old modifier
        AttributeModifier existingDamage = damageAttr.m_22111_(MELEE_DAMAGE_THORNS_POWER_UUID);
        if (existingDamage != null) {
            damageAttr.m_22130_(existingDamage);
        }

        // Add new modifier
        if (bonusPercent > 0) {
            damageAttr.m_22118_(new AttributeModifier(
                    MELEE_DAMAGE_THORNS_POWER_UUID,
                    MODIFIER_NAME,
                    bonusPercent,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        AttributeInstance damageAttr = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (damageAttr != null) {
            // Removal by UUID also covers the case where no modifier was ever added.
            damageAttr.m_22120_(MELEE_DAMAGE_THORNS_POWER_UUID);
        }
        super.m_6386_(entity, attributeMap, amplifier);
    }

    // Modifier UUID for external checks
    public static UUID getModifierUuid() {
        return MELEE_DAMAGE_THORNS_POWER_UUID;
    }
}
