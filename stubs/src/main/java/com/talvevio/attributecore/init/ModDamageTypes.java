// Stand-in for the attribute mod: ModDamageTypes, its explosive damage type key (held only; the real mod's damage handling is not rebuilt).
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.AttributeCore;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> EXPLOSIVE_DAMAGE =
            ResourceKey.create(Registries.f_268580_, new ResourceLocation(AttributeCore.MODID, "explosive_damage"));

    // Host: registers the mod's damage types in a level's damage type registry.
    public static void bootstrap(Registry<DamageType> registry) {
        registry.register(EXPLOSIVE_DAMAGE, new DamageType("explosive_damage"));
    }
}
