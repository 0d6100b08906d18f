/*
 * Raises an entity's MELEE_DAMAGE_PERCENT attribute by 0.06 per level for each other beneficial
 * effect it has. m_6742_ recounts those effects and swaps a single ADDITION modifier under a fixed
 * UUID, which getModifierUuid exposes.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class HexdrinkerEffect extends MobEffect {

    private static final UUID MELEE_DAMAGE_HEXDRINKER_UUID =
            UUID.fromString("d6f3a4c2-7d0b-4d7d-9f7c-91d2d9a4c001");

    private static final String MODIFIER_NAME = "coreeffects.hexdrinker";
    private static final double BONUS_PER_LEVEL_PER_BUFF = 0.06;

    public HexdrinkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xC84B4B);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations divisible by 10, such as 200 or 190, and false for 199.
        return duration % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attribute == null) {
            return;
        }

        int positiveEffects = 0;
        for (MobEffectInstance effect : entity.m_21220_()) {
            // The effect skips itself so it never counts toward its own bonus; harmful and neutral
            // effects are not counted either.
            if (effect.m_19544_() == this) {
                continue;
            }
            if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL) {
                positiveEffects++;
            }
        }

        int level = amplifier + 1;
        // Example: amplifier 1 gives level 2, and with three other buffs the bonus is 3 × 2 × 0.06
        // = 0.36.
        double bonus = positiveEffects * level * BONUS_PER_LEVEL_PER_BUFF;

        // The old modifier is dropped first so the bonus is replaced, not stacked; when no buffs
        // remain the modifier stays removed.
        AttributeModifier oldModifier = attribute.m_22111_(MELEE_DAMAGE_HEXDRINKER_UUID);
        if (oldModifier != null) {
            attribute.m_22130_(oldModifier);
        }

        if (bonus > 0.0) {
            attribute.m_22118_(new AttributeModifier(
                    MELEE_DAMAGE_HEXDRINKER_UUID,
                    MODIFIER_NAME,
                    bonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    public static UUID getModifierUuid() {
        return MELEE_DAMAGE_HEXDRINKER_UUID;
    }
}
