/*
 * Defines a status effect with no behavior of its own, only the BENEFICIAL category and an orange
 * color.
 */
package talvevio.coreeffects.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class IncendiaryEffect extends MobEffect {
    public IncendiaryEffect() {
        // Color hex 0xFF7A1A = Deep orange/fire orange
        super(MobEffectCategory.BENEFICIAL, 0xFF7A1A);
    }
}
