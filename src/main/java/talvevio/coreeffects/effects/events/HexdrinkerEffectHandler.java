/*
 * Removes a modifier from an entity's AttributeInit.MELEE_DAMAGE_PERCENT attribute whenever
 * HEXDRINKER is removed or expires. Both event handlers filter for that effect and end in
 * removeModifier.
 */
package talvevio.coreeffects.effects.events;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.effects.beneficial.HexdrinkerEffect;
import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HexdrinkerEffectHandler {

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEffect() != ModEffects.HEXDRINKER.get()) {
            return;
        }
        removeModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        // The expiry event can carry no instance, so it is checked before its effect is compared.
        if (event.getEffectInstance() == null) {
            return;
        }
        if (event.getEffectInstance().m_19544_() != ModEffects.HEXDRINKER.get()) {
            return;
        }
        removeModifier(event.getEntity());
    }

    private static void removeModifier(LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        // Entities without this attribute are skipped.
        if (attribute == null) {
            return;
        }

        // Removal is keyed by HexdrinkerEffect.getModifierUuid(), so only the modifier with that
        // UUID goes and any other modifiers on the attribute stay.
        attribute.m_22120_(HexdrinkerEffect.getModifierUuid());
    }
}
