/*
 * Listens for hurt events on the Forge bus and acts only when a server player dealt positive
 * damage. It hands the event to the Echo Impact and Time Rupture handlers for whichever of those
 * effects the player currently has. For the effect the player lacks, it clears that handler's
 * state.
 */
package talvevio.coreeffects.util;

import talvevio.coreeffects.effects.beneficial.EchoImpactEffect;
import talvevio.coreeffects.effects.events.TimeRuptureEvents;
import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ImpactUtilManager {

    @SubscribeEvent
    public static void onPlayerImpact(LivingHurtEvent event) {

        // Ignore client side events
        if (event.getEntity().m_9236_().f_46443_) return;

        // Only process attacks by ServerPlayer instances
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        // Zero or negative damage never reaches either handler.
        if (event.getAmount() <= 0.0F) return;

        LivingEntity target = event.getEntity();

        // Cache effect checks so that player.m_21023_() is called once per effect
        boolean hasEchoImpact = player.m_21023_(ModEffects.ECHO_IMPACT.get());
        boolean hasTimeRupture = player.m_21023_(ModEffects.TIME_RUPTURE.get());

        // Exit early if no relevant effects
        if (!hasEchoImpact && !hasTimeRupture) return;

        // Handle player effects
        if (hasEchoImpact) {
            // Echo Impact is handled before Time Rupture, and both receive the same event object.
            EchoImpactEffect.onImpact(player, target, event);
        } else {
            EchoImpactEffect.clearPlayer(player);
        }

        if (hasTimeRupture) {
            TimeRuptureEvents.onPlayerImpact(player, event);
        } else {
            TimeRuptureEvents.clearPlayer(player);
        }
    }
}
