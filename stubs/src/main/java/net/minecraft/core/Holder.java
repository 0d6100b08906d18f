// Stand-in for Minecraft 1.20.1: Holder, a reference to a registry value (with its key once bound).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    /** A holder bound to a registry key (or still waiting for one, for objects made before registration). */
    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        /** An intrusive holder for an object whose key is bound when it is registered. */
        public Reference(T value) { this(null, value); }

        public void bindKey(ResourceKey<T> key) {
            if (this.key != null && !this.key.equals(key)) throw new IllegalStateException("Holder already bound to " + this.key);
            this.key = key;
        }
        public boolean isBound() { return key != null; }

        @Override public T value() { return value; }
        public ResourceKey<T> m_205785_() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value: " + value);
            return key;
        }
        /**
         * An unbound holder gives false here; Minecraft's version reads its key and throws.
         */
        public boolean m_203373_(ResourceLocation location) { return key != null && key.m_135782_().equals(location); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
