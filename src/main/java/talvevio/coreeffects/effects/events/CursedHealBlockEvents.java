/*
 * Cancels each LivingHealEvent whose entity passes the m_21023_ check against the CURSED effect,
 * so that heal is dropped; OffensiveEffectEvents gives CURSED to targets hit by an attacker under
 * CURSING.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CursedHealBlockEvents {

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();

        // If the entity has the Cursed effect, prevent any healing.
        if (entity.m_21023_(ModEffects.CURSED.get())) {
            // A cancelled LivingHealEvent adds no health, so the whole heal amount is lost, not
            // just part of it.
            event.setCanceled(true);
        }
    }
}
