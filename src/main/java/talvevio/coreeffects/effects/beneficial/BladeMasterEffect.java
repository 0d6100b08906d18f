/*
 * Keeps one BladeMasterServerData per player in a static UUID-keyed map while the player holds a
 * sword under this effect, and sends the player's damage events into it. The tick method creates
 * the data on the first tick, rebuilds it when the amplifier changes the expected sword count, and
 * discards it as soon as the main hand holds no sword; removing the effect discards it too. A
 * thread-local flag marks blade damage, so onLivingHurt does not treat the swords' own hits as new
 * player attacks.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.util.serverdata.BladeMasterServerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeMasterEffect extends MobEffect {
    /**
     * Static and shared by every instance; an entry stays until removeData takes it out, and the
     * old data is always given its remove call before it is dropped.
     */
    private static final Map<UUID, BladeMasterServerData> SERVER_DATA = new HashMap<>();
    /**
     * Defaults to false per thread. A caller that sets it true has to set it false again, or
     * onLivingHurt ignores every later hurt event on that thread.
     */
    private static final ThreadLocal<Boolean> IS_BLADE_DAMAGE = ThreadLocal.withInitial(() -> false);

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }

    public BladeMasterEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        Level level = livingEntity.m_9236_();
        if (level.f_46443_) return;

        if (livingEntity instanceof ServerPlayer serverPlayer) {
            // Switching away from a sword removes the data at once; switching back creates fresh
            // data on the next tick, because the map no longer has an entry.
            if (!(serverPlayer.m_21205_().m_41720_() instanceof SwordItem)) {
                removeData(serverPlayer);
                return;
            }
            UUID id = serverPlayer.m_20148_();
            BladeMasterServerData serverData = SERVER_DATA.get(id);
            // The first tick only creates the data and returns, so the size check starts on the
            // tick after.
            if (serverData==null){
                SERVER_DATA.put(id,new BladeMasterServerData(serverPlayer,amplifier));
                return;
            }
            // Rebuild the data when the sword count no longer matches the effect level
            int expectedMaxSwords = Math.min(3 + amplifier, 8);
            int currentMaxSwords = serverData.getMaxSwords();
            // For example, amplifier 0 expects 3 swords and amplifier 4 expects 7; amplifier 5 and
            // above are capped at 8, so going from amplifier 5 to 7 keeps the existing data.
            if (currentMaxSwords != expectedMaxSwords) {
                // The old data's remove runs before the entry is overwritten, so its cleanup is
                // not lost.
                serverData.remove();
                SERVER_DATA.put(id, new BladeMasterServerData(serverPlayer, amplifier));
            }
        }
    }

    @Override
    public void m_6386_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(livingEntity, attributeMap, amplifier);
        // The per-tick method stops with the effect, so the swords are torn down here; a renewal
        // keeps them.
        if (livingEntity instanceof ServerPlayer serverPlayer && !serverPlayer.m_21023_(this)) removeData(serverPlayer);
    }

    /**
     * A player's own hit makes the swords strike; the swords' own blade damage does not.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hits whose source entity from m_7639_ is a ServerPlayer count, and none while the
        // blade flag is set.
        if (event.getSource().m_7639_() instanceof ServerPlayer player && !isBladeDamage()) {
            onPlayerAttack(player, event.getEntity(), event.getAmount());
        }
    }

    public static void onPlayerAttack(ServerPlayer player, LivingEntity target, float playerDamage) {
        BladeMasterServerData serverData = SERVER_DATA.get(player.m_20148_());
        // Players without data, because they lack the effect or a sword, are ignored.
        if (serverData==null) return;
        serverData.triggerAttack(target, playerDamage);
    }

    public static void removeData(ServerPlayer serverPlayer){
        // Removing from the map first means a second call finds nothing and does nothing.
        BladeMasterServerData serverData = SERVER_DATA.remove(serverPlayer.m_20148_());
        if (serverData!=null){
            serverData.remove();
        }
    }

    public static boolean isBladeDamage(){
        return IS_BLADE_DAMAGE.get();
    }

    public static void setBladeDamage(boolean value){
        IS_BLADE_DAMAGE.set(value);
    }
}
