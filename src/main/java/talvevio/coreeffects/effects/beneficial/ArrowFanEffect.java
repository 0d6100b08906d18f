package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect for Arrow Fan; it has no tick behaviour of its own.
 */
public class ArrowFanEffect extends MobEffect {

    /**
     * Never ticks, so presence of the effect is its only meaning.
     */
    public ArrowFanEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x00BFFF);
    }
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
