// Stand-in for Minecraft 1.20.1: SoundEvents, the sound constants the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11687_ = sound("entity.arrow.shoot");
    public static final SoundEvent f_11837_ = sound("entity.tnt.primed");
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    public static final SoundEvent f_12513_ = sound("item.totem.use");

    private SoundEvents() {}

    private static SoundEvent sound(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}
