// Stand-in for Minecraft 1.20.1: MobEffects, the vanilla effects the mod names, each a plain MobEffect.
package net.minecraft.world.effect;

public class MobEffects {
    // INVISIBILITY (its invisible flag is kept by LivingEntity)
    public static final MobEffect f_19609_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6);
    // POISON
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x87A363);
    // WITHER
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 0x736156);
    // GLOWING
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061);
}
