package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; while the attacker has it, OffensiveEffectEvents gives the target Cursed at the
 * same amplifier.
 */
public class CursingEffect extends MobEffect {
    /**
     * Beneficial for the holder; only the Cursed it spreads is harmful.
     */
    public CursingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x5A1E6B);
    }
}
