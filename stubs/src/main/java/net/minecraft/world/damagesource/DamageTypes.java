// Stand-in for Minecraft 1.20.1: DamageTypes, the keys of the damage types the host uses, and their registration.
package net.minecraft.world.damagesource;

import com.talvevio.attributecore.init.ModDamageTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> THROWN = key("thrown");
    public static final ResourceKey<DamageType> FALL = key("fall");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.create(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }

    // Host: fills a level's damage type registry with these types, each with its path as message id,
    // plus the attribute mod's types (which the real game loads from that mod's data).
    public static void bootstrap(Registry<DamageType> registry) {
        for (ResourceKey<DamageType> k : new ResourceKey[] {MAGIC, FREEZE, GENERIC, MOB_ATTACK, PLAYER_ATTACK, ARROW, THROWN, FALL}) {
            // Message id is the path here; the game names mob_attack and player_attack mob and
            // player.
            registry.register(k, new DamageType(k.m_135782_().getPath()));
        }
        ModDamageTypes.bootstrap(registry);
    }
}
