/*
 * Watches the local player's attack key on each client tick and sends one BladeSlashPacket to the
 * server per press. It only does so while the player passes the m_21023_ check for
 * ModEffects.BLADE_SLASH and holds a SwordItem. The static wasAttackDown flag carries the key
 * state from tick to tick, so a held key sends only once.
 */
package talvevio.coreeffects.client;

import talvevio.coreeffects.CoreEffects;
import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.BladeSlashPacket;
import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CoreEffects.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeSlashInputHandler {
    /**
     * The key state seen on the previous tick. It is reset to false whenever the conditions fail,
     * so the first press after they hold again counts as a new edge.
     */
    private static boolean wasAttackDown = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks arrive in both START and END phases. Acting only on END keeps the key from
        // being read, and a packet from being sent, twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no f_91074_, or with f_91080_ set, no packet is sent and the edge state is cleared.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            wasAttackDown = false;
            return;
        }

        // Check if player has the blade_slash effect and holding a sword
        if (mc.f_91074_.m_21023_(ModEffects.BLADE_SLASH.get()) && 
            mc.f_91074_.m_21205_().m_41720_() instanceof SwordItem) {
            
            boolean isAttackDown = mc.f_91066_.f_92096_.m_90857_();
            
            // Send packet on rising edge (when attack key is first pressed)
            if (isAttackDown && !wasAttackDown) {
                ModNetwork.CHANNEL.sendToServer(new BladeSlashPacket());
            }
            
            wasAttackDown = isAttackDown;
        } else {
            wasAttackDown = false;
        }
    }
}
