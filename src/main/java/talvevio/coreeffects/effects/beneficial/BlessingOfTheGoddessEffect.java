/*
 * The constructor registers one ADDITION modifier on INCOMING_HEALING under a fixed UUID with
 * amount 0.0. m_7048_ then supplies the amount for each amplifier, 0.05 per effect level.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Blessing of the Goddess raises incoming healing through an additive
 * modifier that scales with the effect level.
 */
public class BlessingOfTheGoddessEffect extends MobEffect {

    private static final double PER_LEVEL_BONUS = 0.05D;

    private static final UUID HEALING_BLESSING_UUID =
            UUID.fromString("c1e5b8b0-2d8b-4f0a-9a4a-4f8c7bcf0001");

    public BlessingOfTheGoddessEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFE6FF);
        // The 0.0 amount is not used as is; the value applied comes from m_7048_.
        this.m_19472_(
                AttributeInit.INCOMING_HEALING.get(),
                HEALING_BLESSING_UUID.toString(),
                0.0D,
                AttributeModifier.Operation.ADDITION);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // Amplifier 0 gives 0.05 and amplifier 3 gives 0.20.
        int effectLevel = amplifier + 1;
        return PER_LEVEL_BONUS * effectLevel;
    }
}
