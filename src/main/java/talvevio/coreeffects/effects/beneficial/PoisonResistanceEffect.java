/*
 * Declares a beneficial effect with only a category and a color; it adds no behavior of its own.
 */
package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class PoisonResistanceEffect extends MobEffect {
    
    public PoisonResistanceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FB36A); // Green color
    }
}
