// Stand-in for Minecraft 1.20.1: MobEffect, an effect kind with its category, colour and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // addAttributeModifier: while the effect lasts, the attribute gets this modifier, its amount scaled by m_7048_.
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }

    // getAttributeModifierValue: the amount used at this amplifier.
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    // addAttributeModifiers: replaces each registered modifier with one scaled for the amplifier.
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributeMap.m_22146_(e.getKey());
            if (instance != null) {
                AttributeModifier m = e.getValue();
                instance.m_22120_(m.m_22209_());
                instance.m_22118_(new AttributeModifier(m.m_22209_(), m.getName(), m_7048_(amplifier, m), m.m_22217_()));
            }
        }
    }

    // removeAttributeModifiers: takes the registered modifiers off again.
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributeMap.m_22146_(e.getKey());
            if (instance != null) {
                instance.m_22120_(e.getValue().m_22209_());
            }
        }
    }

    // isDurationEffectTick: whether m_6742_ runs this tick.
    public boolean m_6584_(int duration, int amplifier) {
        // Always false, so poison and wither never tick here; the game's MobEffect itself times
        // poison, wither, regeneration and hunger.
        return false;
    }

    // applyEffectTick: the per-tick work; none by default.
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    // getCategory
    public MobEffectCategory m_19483_() {
        return category;
    }
}
