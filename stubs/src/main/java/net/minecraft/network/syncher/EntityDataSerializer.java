// Stand-in for Minecraft 1.20.1: EntityDataSerializer, the kind of value a synched data slot holds.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
