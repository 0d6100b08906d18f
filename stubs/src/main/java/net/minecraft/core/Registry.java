// Stand-in for Minecraft 1.20.1: Registry, a map from ResourceKey to value; unknown keys throw.
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Registers value under key; a key can be registered once. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // Registration stays open here at any time, while Minecraft's registries are frozen after
        // loading and then refuse new entries.
        if (holders.containsKey(key)) throw new IllegalStateException("Duplicate registration: " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        holders.put(key, holder);
        return holder;
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> holder = holders.get(key);
        if (holder == null) throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        return holder;
    }

    public T get(ResourceKey<T> key) { Holder.Reference<T> h = holders.get(key); return h == null ? null : h.value(); }
    public boolean containsKey(ResourceKey<T> key) { return holders.containsKey(key); }
    public Collection<Holder.Reference<T>> holders() { return Collections.unmodifiableCollection(holders.values()); }
    public int size() { return holders.size(); }
}
