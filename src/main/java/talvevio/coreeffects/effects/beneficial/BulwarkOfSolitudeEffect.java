/*
 * Multiplies armor and armor toughness while the effect is active through two MULTIPLY_TOTAL
 * modifiers registered with fixed UUIDs and zero amounts. m_7048_ tells the two apart by UUID and
 * returns each one's per-level amount.
 */
package talvevio.coreeffects.effects.beneficial;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BulwarkOfSolitudeEffect extends MobEffect {
    /**
     * Per effect level, armor rises by 5% and toughness by 7%.
     */
    private static final double ARMOR_PER_LEVEL = 0.05D;
    private static final double ARMOR_TOUGHNESS_PER_LEVEL = 0.07D;
    private static final UUID BULWARK_OF_SOLITUDE_ARMOR_UUID = UUID.fromString("2421a7c1-ab1f-4bce-b44f-c4af6cf3fafa");
    private static final UUID BULWARK_OF_SOLITUDE_TOUGHNESS_UUID = UUID.fromString("b0b4c2e1-0c6c-4c7c-9b4e-31f2c5cd9f22");
    public BulwarkOfSolitudeEffect(){
        super(MobEffectCategory.BENEFICIAL, 0x5555FF);
        this.m_19472_(
                Attributes.f_22284_,
                BULWARK_OF_SOLITUDE_ARMOR_UUID.toString(),
                0.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        this.m_19472_(
                Attributes.f_22285_,
                BULWARK_OF_SOLITUDE_TOUGHNESS_UUID.toString(),
                0.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        int effectLevel = amplifier+1;
        // Amplifier 1 is level 2, giving 0.10 for armor and 0.14 for toughness.
        if (modifier.m_22209_().equals(BULWARK_OF_SOLITUDE_ARMOR_UUID)){
            return ARMOR_PER_LEVEL*effectLevel;
        }
        if (modifier.m_22209_().equals(BULWARK_OF_SOLITUDE_TOUGHNESS_UUID)){
            return ARMOR_TOUGHNESS_PER_LEVEL * effectLevel;
        }
        // Any other modifier falls back to the base calculation.
        return super.m_7048_(amplifier, modifier);
    }
}
