package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; TimeRuptureEvents stores and releases the damage of the holder's hits.
 */
public class TimeRuptureEffect extends MobEffect {
    /**
     * The int is the effect colour as 0xRRGGBB; no tick logic is overridden.
     */
    public TimeRuptureEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4A7BD9);
    }
}
