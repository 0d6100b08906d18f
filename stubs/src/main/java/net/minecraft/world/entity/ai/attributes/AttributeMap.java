// Stand-in for Minecraft 1.20.1: AttributeMap, a living entity's instance of every vanilla and registered attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    // Host: one instance of every attribute in Attributes and in ForgeRegistries.ATTRIBUTES.
    public AttributeMap() {
        for (Attribute a : Attributes.vanilla()) {
            instances.put(a, new AttributeInstance(a));
        }
        for (Attribute a : ForgeRegistries.ATTRIBUTES.getValues()) {
            instances.putIfAbsent(a, new AttributeInstance(a));
        }
    }

    // hasAttribute
    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    // getInstance: null when the entity lacks the attribute.
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    // Host: the attribute's current value; asking for an attribute the entity lacks throws.
    public double getValue(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }
}
