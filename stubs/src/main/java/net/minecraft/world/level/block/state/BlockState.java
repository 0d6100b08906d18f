// Stand-in for Minecraft 1.20.1: BlockState, a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public boolean m_60713_(Block b) { return block == b; }
    public Block m_60734_() { return block; }

    public boolean m_60795_() { return block == Blocks.AIR; }

    /** A liquid block's state has its fluid (a source at LEVEL 0); every other block has none. */
    public FluidState m_60819_() {
        if (block instanceof LiquidBlock) return new FluidState(block, getValue(LiquidBlock.f_54688_));
        return FluidState.EMPTY;
    }

    /**
     * Builds a new object on each call, unlike Minecraft, where states are shared so the same
     * values give the same instance; compare them with equals here.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    // host-only helpers
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }
    @Override public String toString() { return block.getName() + (values.isEmpty() ? "" : values.toString()); }
}
