package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect for Arrow Rain; it has no tick behaviour of its own.
 */
public class ArrowRainEffect extends MobEffect {

    /**
     * Never ticks; other code reads only whether the effect is present.
     */
    public ArrowRainEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
