// Stand-in for Minecraft 1.20.1: Attributes, the vanilla attributes the mod and the host use.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    // MAX_HEALTH (host: LivingEntity's maximum health)
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D);
    // MOVEMENT_SPEED
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    // ATTACK_DAMAGE
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    // ATTACK_SPEED
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0D, 0.0D, 1024.0D);
    // ARMOR
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0D, 0.0D, 30.0D);
    // ARMOR_TOUGHNESS
    public static final Attribute f_22285_ = new Attribute("attribute.name.generic.armor_toughness", 0.0D, 0.0D, 20.0D);

    // Host: every vanilla attribute above, which every living entity has.
    public static List<Attribute> vanilla() {
        return List.of(f_22276_, f_22279_, f_22281_, f_22283_, f_22284_, f_22285_);
    }
}
