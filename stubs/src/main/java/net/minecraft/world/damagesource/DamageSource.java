// Stand-in for Minecraft 1.20.1: DamageSource, a damage type with the entity that dealt it and the entity behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    // getEntity: the causing entity (for a projectile, its shooter).
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    // Host: the entity that hit directly (the projectile itself, or the attacker).
    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    // Host: the damage type.
    public DamageType type() {
        return type.value();
    }

    // Host: whether the damage type is the one with this key.
    public boolean is(ResourceKey<DamageType> key) {
        return type instanceof Holder.Reference<DamageType> r && r.isBound() && r.m_205785_().equals(key);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type().msgId() + ")";
    }
}
