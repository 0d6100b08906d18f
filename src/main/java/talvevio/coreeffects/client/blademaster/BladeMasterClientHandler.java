/*
 * Keeps one ClientBladeMaster per player UUID on the client and drives it from two Forge events. A
 * tracker is created by initPlayer, or lazily at render time. Each client tick advances every
 * tracker and then drops stale ones, and each player render draws that player's blades.
 * triggerAttack and removePlayer forward attacks and removals by UUID, and they do nothing for
 * untracked UUIDs.
 */
package talvevio.coreeffects.client.blademaster;

import talvevio.coreeffects.CoreEffects;
import talvevio.coreeffects.registry.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CoreEffects.MODID, value = Dist.CLIENT)
public class BladeMasterClientHandler {
    /**
     * Keyed by player UUID. A second initPlayer for the same UUID replaces the tracker and so
     * resets its blades.
     */
    private static final Map<UUID, ClientBladeMaster> players = new ConcurrentHashMap<>();
    
    public static void initPlayer(UUID playerId, int bladeCount) {
        Minecraft mc = Minecraft.m_91087_();
        // With no level there is no player lookup, so the call is dropped. onRenderPlayer may
        // still create a tracker later, with 3 blades.
        if (mc.f_91073_ == null) return;
        Player player = mc.f_91073_.m_46003_(playerId);
        if (player != null) {
            players.put(playerId, new ClientBladeMaster(player, bladeCount));
        }
    }
    
    public static void triggerAttack(UUID playerId, int bladeIndex, double hitX, double hitY, double hitZ) {
        ClientBladeMaster master = players.get(playerId);
        if (master != null) {
            master.triggerAttack(bladeIndex, hitX, hitY, hitZ);
        }
    }
    
    public static void removePlayer(UUID playerId) {
        players.remove(playerId);
    }
    
    public static void register() {
    }
    
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        ClientBladeMaster master = players.get(player.m_20148_());
        
        // Auto-create if effect active but not tracked
        if (master == null && hasEffect(player)) {
            // Lazily created trackers always get 3 blades, whatever count initPlayer would have
            // used.
            master = new ClientBladeMaster(player, 3);
            players.put(player.m_20148_(), master);
        }
        
        if (master == null) return;
        
        // Update player reference
        master.updatePlayerRef(player);
        master.render(event.getPoseStack(), event.getMultiBufferSource(), event.getPartialTick());
    }
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        players.values().forEach(ClientBladeMaster::tick);
        
        // Cleanup logic
        players.entrySet().removeIf(entry -> 
            Minecraft.m_91087_().f_91073_ == null || 
            Minecraft.m_91087_().f_91073_.m_46003_(entry.getKey()) == null ||
            !Minecraft.m_91087_().f_91073_.m_46003_(entry.getKey()).m_6084_() ||
            !hasEffect(Minecraft.m_91087_().f_91073_.m_46003_(entry.getKey()))
        );
    }
    
    private static boolean hasEffect(Player player) {
        return player.m_21023_(ModEffects.BLADE_MASTER.get());
    }
}
