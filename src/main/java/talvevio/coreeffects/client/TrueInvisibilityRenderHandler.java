/*
 * Cancels rendering of any other player for whom m_20145_ returns true, so this client does not
 * draw them at all. The local player (f_91074_) is never hidden by this handler.
 */
package talvevio.coreeffects.client;

import talvevio.coreeffects.CoreEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CoreEffects.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TrueInvisibilityRenderHandler {
    private TrueInvisibilityRenderHandler() {
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player target = event.getEntity();
        Player viewer = Minecraft.m_91087_().f_91074_;

        // Skips the local player, and skips everything before f_91074_ exists.
        if (viewer == null || target == viewer) {
            return;
        }

        if (target.m_20145_()) {
            event.setCanceled(true);
        }
    }
}
