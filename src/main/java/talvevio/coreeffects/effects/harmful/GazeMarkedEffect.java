package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful effect that marks targets; it has no per-tick behaviour of its own.
 */
public class GazeMarkedEffect extends MobEffect {
    public GazeMarkedEffect() {
        super(MobEffectCategory.HARMFUL, 0x6A00F4);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // No periodic effect; the mark only matters where other code checks for it.
        return false;
    }
}
