package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; CursedHealBlockEvents cancels every heal of the holder.
 */
public class CursedEffect extends MobEffect {
    /**
     * Harmful category, unlike the offensive markers that spread it.
     */
    public CursedEffect() {
        super(MobEffectCategory.HARMFUL, 0x3D0C45);
    }
}
