// Stand-in for Forge 47: ForgeRegistry, the plain ordered-map implementation of IForgeRegistry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps no numeric ids, tags or default value, unlike Forge's ForgeRegistry.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("Registry " + name + ": null key or value");
        }
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Registry " + name + ": duplicate id " + key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Registry " + name + ": object already registered as " + byValue.get(value));
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byKey.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(byKey.values()));
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + "]";
    }
}
