// Stand-in for Minecraft 1.20.1: AttributeInstance, one entity's base value and modifiers of one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    // Host: a fresh instance at the attribute's default value.
    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    // getModifier
    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    // addPermanentModifier: a modifier whose id is already present is refused.
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.m_22209_())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.m_22209_(), modifier);
        permanent.add(modifier.m_22209_());
    }

    // addTransientModifier: takes the place of any modifier with the same id.
    public void m_22125_(AttributeModifier modifier) {
        // Unlike Minecraft, whose addTransientModifier throws when the id is already present, this
        // stub replaces that modifier and drops its permanent mark.
        permanent.remove(modifier.m_22209_());
        modifiers.put(modifier.m_22209_(), modifier);
    }

    // removeModifier(UUID)
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    // removePermanentModifier: removes the modifier with this id only if it was added as permanent.
    public boolean m_22127_(UUID id) {
        if (permanent.remove(id)) {
            modifiers.remove(id);
            return true;
        }
        return false;
    }

    // removeModifier(AttributeModifier)
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    // Host: the attribute this instance is of.
    public Attribute getAttribute() {
        return attribute;
    }

    // Host: base value.
    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    // Host: the modifiers in the order they were added.
    public Collection<AttributeModifier> getModifiers() {
        return List.copyOf(modifiers.values());
    }

    // Host: base + sum ADDITION = x; then x + x * sum MULTIPLY_BASE; then times (1 + each MULTIPLY_TOTAL); clamped to the range.
    public double getValue() {
        double x = baseValue;
        List<AttributeModifier> all = new ArrayList<>(modifiers.values());
        for (AttributeModifier m : all) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) x += m.m_22218_();
        }
        double y = x;
        for (AttributeModifier m : all) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) y += x * m.m_22218_();
        }
        for (AttributeModifier m : all) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) y *= 1.0D + m.m_22218_();
        }
        return attribute.sanitizeValue(y);
    }
}
