/*
 * A beneficial effect with colour 0x66CCFF whose m_6584_ override returns false for every duration
 * and amplifier, holding no state.
 */
package talvevio.coreeffects.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FrostWalkerEffect extends MobEffect {
    public FrostWalkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x66CCFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
