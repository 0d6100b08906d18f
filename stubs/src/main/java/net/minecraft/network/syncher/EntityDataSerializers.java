// Stand-in for Minecraft 1.20.1: EntityDataSerializers, the serializers the mod names.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;

    private EntityDataSerializers() {}
}
