/*
 * Removes the modifier identified by ThornsPowerEffect.getModifierUuid from MELEE_DAMAGE_PERCENT
 * when THORNS_POWER ends; both the Remove and Expired paths lead to removeModifier.
 */
package talvevio.coreeffects.effects.events;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.effects.beneficial.ThornsPowerEffect;
import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Clean up the temporary bonus whenever the effect leaves.
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ThornsPowerEffectHandler {

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // The Remove event exposes the effect directly, so it is compared by identity with the
        // registered THORNS_POWER.
        if (event.getEffect() != ModEffects.THORNS_POWER.get()) return;
        removeModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        // Expired carries an instance that may be null, so it is checked before the effect is read
        // from it.
        if (event.getEffectInstance() == null) return;
        if (event.getEffectInstance().m_19544_() != ModEffects.THORNS_POWER.get()) return;
        removeModifier(event.getEntity());
    }

    private static void removeModifier(LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        // Entities without this attribute have nothing to remove.
        if (attribute == null) return;
        attribute.m_22120_(ThornsPowerEffect.getModifierUuid());
    }
}
