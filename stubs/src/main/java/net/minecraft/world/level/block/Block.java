// Stand-in for Minecraft 1.20.1: Block, a kind of block with its default state.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final String name;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private BlockState defaultState;

    public Block(String name) { this.name = name; }

    /** Declares a property of this block's states and its default value (used by subclasses' constructors). */
    protected <T extends Comparable<T>> void defineProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
        defaultState = null;
    }

    public BlockState m_49966_() {
        if (defaultState == null) defaultState = new BlockState(this, defaults);
        return defaultState;
    }

    public Map<Property<?>, Comparable<?>> getPropertyDefaults() { return Collections.unmodifiableMap(defaults); }
    public String getName() { return name; }
    @Override public String toString() { return "Block{" + name + "}"; }
}
