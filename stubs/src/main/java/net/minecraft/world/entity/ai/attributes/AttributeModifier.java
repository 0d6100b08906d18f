// Stand-in for Minecraft 1.20.1: AttributeModifier, an id'd amount applied to an attribute by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    // getId
    public UUID m_22209_() {
        return id;
    }

    // getOperation
    public Operation m_22217_() {
        return operation;
    }

    // getAmount
    public double m_22218_() {
        return amount;
    }

    // Host: the modifier's name.
    public String getName() {
        return name;
    }

    // Modifiers are the same when their ids are.
    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + ", " + operation + " " + amount + ", " + id + "}";
    }
}
