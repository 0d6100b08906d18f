/*
 * Declares a beneficial effect with only its category and color; the class adds no ticking or
 * attribute logic of its own.
 */
package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WitherResistanceEffect extends MobEffect {
        public WitherResistanceEffect() {
            super(MobEffectCategory.BENEFICIAL, 0x3B2F4A);
        }

    }
