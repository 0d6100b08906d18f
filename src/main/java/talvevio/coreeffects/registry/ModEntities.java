/*
 * Declares three custom entity types in the "coreeffects" namespace. Each is exposed as a
 * RegistryObject that other code can resolve once Forge has run the registration. Each entry is a
 * supplier, so its builder runs only when the registry fires, not when this class loads.
 */
package talvevio.coreeffects.registry;

import talvevio.coreeffects.entity.BladeSlashEntity;
import talvevio.coreeffects.entity.RainArrowEntity;
import talvevio.coreeffects.entity.ShadowAttackEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Forge creates these entries only after this DeferredRegister is registered on the mod event
     * bus. Until then the holders below are empty.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "coreeffects");

    /**
     * All three chains use MobCategory.MISC, an m_20717_ value of 1, and an m_20712_ id string
     * that repeats the namespace and registry name. They differ only in the two floats and in the
     * int given to m_20702_, which is 64, 64 and 32 for the rain arrow.
     */
    public static final RegistryObject<EntityType<ShadowAttackEntity>> SHADOW_ATTACK = ENTITIES.register(
            "shadow_attack",
            () -> EntityType.Builder.<ShadowAttackEntity>m_20704_(ShadowAttackEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("coreeffects:shadow_attack"));

    public static final RegistryObject<EntityType<BladeSlashEntity>> BLADE_SLASH = ENTITIES.register(
            "blade_slash",
            () -> EntityType.Builder.<BladeSlashEntity>m_20704_(BladeSlashEntity::new, MobCategory.MISC)
                    .m_20699_(1.5F, 0.05F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("coreeffects:blade_slash"));

    public static final RegistryObject<EntityType<RainArrowEntity>> RAIN_ARROW = ENTITIES.register(
            "rain_arrow",
            () -> EntityType.Builder.<RainArrowEntity>m_20704_(RainArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(32)
                    .m_20717_(1)
                    .m_20712_("coreeffects:rain_arrow"));
}
