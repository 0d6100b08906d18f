// Stand-in for Minecraft 1.20.1: Property, a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * Equality is identity here; Minecraft's Property counts two with the same name and value class as
 * equal.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) { this.name = name; this.valueClass = valueClass; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return valueClass; }
    public abstract Collection<T> getPossibleValues();

    @Override public String toString() { return name; }
}
