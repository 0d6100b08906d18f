/*
 * A beneficial effect with colour 0xFF5500, with no overrides or state of its own.
 */
package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class MagmaWalkerEffect extends MobEffect {
    public MagmaWalkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF5500);
    }
}
