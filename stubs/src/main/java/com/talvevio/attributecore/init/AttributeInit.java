// Stand-in for the attribute mod: AttributeInit, the attributes it registers. Only held here; the real mod's use of them on damage and healing is not rebuilt.
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.AttributeCore;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeInit {
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, AttributeCore.MODID);

    public static final RegistryObject<Attribute> MELEE_DAMAGE_PERCENT = attribute("melee_damage_percent");
    public static final RegistryObject<Attribute> PHYSICAL_DAMAGE_PERCENT = attribute("physical_damage_percent");
    public static final RegistryObject<Attribute> CRITICAL_STRIKE_BONUS_DAMAGE = attribute("critical_strike_bonus_damage");
    public static final RegistryObject<Attribute> INCOMING_HEALING = attribute("incoming_healing");
    public static final RegistryObject<Attribute> AGGRO_FORCE = attribute("aggro_force");
    public static final RegistryObject<Attribute> THORNS = attribute("thorns");

    // Each is an unbounded attribute with base value 0 under attributecore:<name>.
    private static RegistryObject<Attribute> attribute(String name) {
        return ATTRIBUTES.register(name, () -> new Attribute("attribute." + AttributeCore.MODID + "." + name, 0.0D));
    }
}
