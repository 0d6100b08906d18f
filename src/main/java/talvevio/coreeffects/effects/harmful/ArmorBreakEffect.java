/*
 * Lowers armor and toughness through attribute modifiers only, with no per-tick work. m_6385_
 * first clears any modifiers carrying the two fixed UUIDs, then adds one MULTIPLY_TOTAL modifier
 * to each of the two attributes the entity has. m_6386_ clears the same UUIDs before calling
 * super. Because m_6385_ clears before it adds, reapplying at a new amplifier replaces the
 * reduction instead of stacking it.
 */
package talvevio.coreeffects.effects.harmful;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Harmful effect which temporarily reduces armor and toughness.
 */
public class ArmorBreakEffect extends MobEffect {
    /**
     * Fixed UUIDs let m_6385_ and m_6386_ find and remove exactly this effect's modifiers later.
     */
    private static final UUID ARMOR_BREAK_ARMOR_UUID = UUID.fromString("01234567-89ab-cdef-0123-456789abcdef");
    private static final UUID ARMOR_BREAK_TOUGH_UUID = UUID.fromString("fedcba98-7654-3210-fedc-ba9876543210");
    private static final double REDUCTION_PER_LEVEL = 0.04D; // 4% per level

    public ArmorBreakEffect() {
        super(MobEffectCategory.HARMFUL, 0xA08944);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6385_(entity, attributeMap, amplifier);
        removeModifiers(entity);

        // Example: amplifier 2 gives 0.12, and a MULTIPLY_TOTAL amount of -0.12 multiplies the
        // final value by 0.88.
        double reduction = REDUCTION_PER_LEVEL * (amplifier + 1.0D);

        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        // Entities without this attribute simply get no modifier.
        if (armor != null) {
            armor.m_22118_(new AttributeModifier(
                ARMOR_BREAK_ARMOR_UUID,
                "coreeffects.armor_break_armor",
                -reduction,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22118_(new AttributeModifier(
                ARMOR_BREAK_TOUGH_UUID,
                "coreeffects.armor_break_toughness",
                -reduction,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        removeModifiers(entity);
        super.m_6386_(entity, attributeMap, amplifier);
    }

    private static void removeModifiers(LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(ARMOR_BREAK_ARMOR_UUID);
        }

        AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(ARMOR_BREAK_TOUGH_UUID);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // No periodic ticking; all behaviour lives in the attribute add and remove hooks.
        return false;
    }
}
