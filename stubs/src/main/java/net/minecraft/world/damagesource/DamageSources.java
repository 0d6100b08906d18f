// Stand-in for Minecraft 1.20.1: DamageSources, makes damage sources from a level's damage type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    // Host: a source of the type with this key.
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    // magic
    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC, null, null);
    }

    // freeze
    public DamageSource m_269109_() {
        return source(DamageTypes.FREEZE, null, null);
    }

    // generic
    public DamageSource m_269264_() {
        return source(DamageTypes.GENERIC, null, null);
    }

    // mobAttack
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    // playerAttack
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    // arrow: the arrow hits, its owner causes it
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    // a thrown-object source with a direct and a causing entity
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.THROWN, direct, causing);
    }

    // Host: fall damage.
    public DamageSource fall() {
        return source(DamageTypes.FALL, null, null);
    }
}
