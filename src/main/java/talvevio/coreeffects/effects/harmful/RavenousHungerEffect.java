/*
 * Harmful effect with colour 0x8B1E1E whose m_6584_ always returns false, with no tick method of
 * its own.
 */
package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful effect without per-tick behaviour of its own.
 */
public class RavenousHungerEffect extends MobEffect {
    public RavenousHungerEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B1E1E);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
