package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; while the attacker has it, OffensiveEffectEvents gives the target Doomed at the
 * same amplifier, never refreshed while the target is doomed.
 */
public class DoombringerEffect extends MobEffect {
    /**
     * Beneficial for the holder; only the Doomed given to targets is harmful.
     */
    public DoombringerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x2B2B2B);
    }
}
