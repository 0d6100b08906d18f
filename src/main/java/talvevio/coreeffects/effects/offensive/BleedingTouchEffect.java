package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect; while the attacker has it, OffensiveEffectEvents gives the target Bleeding at
 * the same amplifier.
 */
public class BleedingTouchEffect extends MobEffect {
    /**
     * Counted as beneficial because it helps its holder; the bleeding lands on targets.
     */
    public BleedingTouchEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xA31621);
    }
}
