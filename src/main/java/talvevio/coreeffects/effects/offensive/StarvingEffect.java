package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; while the attacker has it, OffensiveEffectEvents gives the target Ravenous Hunger
 * at the same amplifier.
 */
public class StarvingEffect extends MobEffect {
    /**
     * Beneficial for the holder; the hunger it spreads goes to targets.
     */
    public StarvingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B5A2B);
    }
}
