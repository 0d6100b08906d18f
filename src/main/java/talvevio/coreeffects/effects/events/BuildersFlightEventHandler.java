package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.util.BuildersFlightUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While a player with the flight effect is inside an active beacon area, that player's attacks on
 * other entities are cancelled.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BuildersFlightEventHandler {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Uses the causing entity, so arrows and other projectiles shot by the player are blocked
        // too.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        if (!player.m_21023_(ModEffects.BUILDERS_FLIGHT.get())) return;

        // Check if player is in a cached active beacon area
        if (!BuildersFlightUtil.isInActiveBeaconAreaCached(player)) {
            return;
        }

        // Don't block attacks on the player themselves
        if (event.getEntity() == player) {
            return;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        if (!serverPlayer.m_21023_(ModEffects.BUILDERS_FLIGHT.get())) return;

        // Check if player is in a cached active beacon area
        if (!BuildersFlightUtil.isInActiveBeaconAreaCached(serverPlayer)) {
            return;
        }

        // Only applies while the player is flying
        if (!serverPlayer.m_150110_().f_35935_) {
            return;
        }

        // Keep the break speed of the ground: the original speed off the ground is already cut to
        // a fifth, so that cut is undone
        float speed = event.getOriginalSpeed();
        if (speed > 0) {
            event.setNewSpeed(serverPlayer.m_20096_() ? speed : speed * 5.0F);
        }
    }
}
