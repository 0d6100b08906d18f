/*
 * Defines a status effect that overrides nothing, setting only the BENEFICIAL category and a green
 * color.
 */
package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ToxicEffect extends MobEffect {
    public ToxicEffect() {
        // Color hex 0x4FB36A = Sickly green
        super(MobEffectCategory.BENEFICIAL, 0x4FB36A);
    }
}
