/*
 * Adds a flat bonus of one per effect level to the AGGRO_FORCE attribute when the effect is
 * applied and removes it when the effect ends, using one fixed modifier UUID. All work happens in
 * these two attribute hooks, since the effect never ticks.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Raises the entity's AGGRO_FORCE attribute while the effect is active.
 */
public class TauntAuraEffect extends MobEffect {

    private static final UUID TAUNT_MODIFIER_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abc");
    private static final String TAUNT_MODIFIER_NAME = "taunt_aura_bonus";

    public TauntAuraEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFAA00);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attrMap, int amplifier) {

        super.m_6385_(entity, attrMap, amplifier);

        Attribute aggroAttribute = AttributeInit.AGGRO_FORCE.get();
        // If the attribute is not registered or not present on this entity, the effect applies
        // nothing.
        if (aggroAttribute == null) return;

        AttributeInstance aggroInstance = entity.m_21051_(aggroAttribute);
        if (aggroInstance == null) return;

        // Any existing taunt modifier is removed before adding, so reapplying at a new amplifier
        // replaces the bonus instead of colliding on the shared UUID.
        aggroInstance.m_22120_(TAUNT_MODIFIER_UUID);

        // Amplifier 0 adds 1.0 and amplifier 3 adds 4.0.
        double aggroBonus = amplifier + 1.0;
        AttributeModifier modifier = new AttributeModifier(
                TAUNT_MODIFIER_UUID,
                TAUNT_MODIFIER_NAME,
                aggroBonus,
                AttributeModifier.Operation.ADDITION
        );

        aggroInstance.m_22118_(modifier);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attrMap, int amplifier) {

        Attribute aggroAttribute = AttributeInit.AGGRO_FORCE.get();

        if (aggroAttribute != null) {
            AttributeInstance aggroInstance = entity.m_21051_(aggroAttribute);
            if (aggroInstance != null) {
                // Removal is by UUID, so it clears the bonus whatever amplifier set it.
                aggroInstance.m_22120_(TAUNT_MODIFIER_UUID);
            }
        }

        super.m_6386_(entity, attrMap, amplifier);
    }

    // No per-tick logic is needed for basic taunt
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
