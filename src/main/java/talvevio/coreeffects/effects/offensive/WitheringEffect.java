/*
 * Defines a status effect that adds no behavior, passing only BENEFICIAL and a dark purple-gray
 * color.
 */
package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WitheringEffect extends MobEffect {
    public WitheringEffect() {
        // Color hex 0x3B2F4A = Deep dark purple-gray
        super(MobEffectCategory.BENEFICIAL, 0x3B2F4A);
    }
}
