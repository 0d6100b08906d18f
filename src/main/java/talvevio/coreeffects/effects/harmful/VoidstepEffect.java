package talvevio.coreeffects.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Void-step state effect without behaviour of its own.
 */
public class VoidstepEffect extends MobEffect {
    /**
     * The harmful category and colour are all this class defines.
     */
    public VoidstepEffect() {
        super(MobEffectCategory.HARMFUL, 0x1C102B);
    }
}
