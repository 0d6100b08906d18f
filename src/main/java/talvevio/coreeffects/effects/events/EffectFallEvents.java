package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for entity fall events.
 * Protects entities with the Feather Step effect from fall damage.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EffectFallEvents {

    /**
     * Prevent fall damage for entities with Feather Step effect.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // Check if entity is immune to fall damage from Feather Step effect
        if (event.getEntity().m_21023_(ModEffects.FEATHER_STEP.get())) {
            // Cancel the fall event to prevent all fall damage
            event.setCanceled(true);
        }
    }
}
