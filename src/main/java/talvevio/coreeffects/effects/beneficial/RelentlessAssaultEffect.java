/*
 * Grants players a flat bonus to the MELEE_DAMAGE_PERCENT attribute that grows with the level of
 * the RELENTLESS_ASSAULT effect. Rather than ticking the effect itself, a Forge player-tick
 * handler polls each server player every tenth tick, reads the effect level and rebuilds the
 * modifier only when that level differs from the one cached in LAST_LEVELS. When the effect is
 * absent, and on login, respawn cloning and logout, both the cached level and the modifier are
 * dropped, so the next polling tick starts from a clean attribute; server shutdown empties the
 * cache.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RelentlessAssaultEffect extends MobEffect {
    private static final UUID RELENTLESS_ASSAULT_UUID = UUID.fromString("77017a85-3e93-4134-93b3-f1db459d2ecd");
    private static final double MELEE_DAMAGE_PER_LEVEL = 0.10D;
    /**
     * Polling runs only on ticks where the player's tick counter is a multiple of this value, so a
     * level change or expiry is picked up within ten ticks.
     */
    private static final int UPDATE_INTERVAL_TICKS = 10;
    /**
     * Maps player UUID to the level last written as a modifier; an entry means the attribute
     * currently carries that level's bonus, and the map is shared static state for every player on
     * the server.
     */
    private static final Map<UUID, Integer> LAST_LEVELS = new HashMap<>();

    public RelentlessAssaultEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF5555);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns false so the effect never ticks itself; the server player tick handler below
        // keeps the modifier in step instead.
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if ((player.f_19797_ % UPDATE_INTERVAL_TICKS) != 0) return;

        MobEffectInstance instance = player.m_21124_(ModEffects.RELENTLESS_ASSAULT.get());

        if (instance == null) {
            removeModifier(player);
            LAST_LEVELS.remove(player.m_20148_());
            return;
        }

        // Amplifier is zero-based: amplifier 0 gives level 1 and a +0.10 bonus, amplifier 2 gives
        // level 3 and +0.30.
        int level = instance.m_19564_() + 1;
        UUID uuid = player.m_20148_();
        Integer prev = LAST_LEVELS.get(uuid);

        // The Integer is unboxed for the comparison, so an equal level skips the rebuild, while a
        // missing entry always forces one.
        if (prev != null && prev == level) return;

        updateModifier(player, level);
        LAST_LEVELS.put(uuid, level);
    }

    private static void updateModifier(Player player, int level) {
        AttributeInstance attribute = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attribute == null) return;

        // The old modifier is removed first because the attribute rejects a second modifier with
        // the same UUID.
        attribute.m_22120_(RELENTLESS_ASSAULT_UUID);

        double bonus = MELEE_DAMAGE_PER_LEVEL * level;
        attribute.m_22118_(new AttributeModifier(
                RELENTLESS_ASSAULT_UUID,
                "relentless_assault_melee_damage",
                bonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    private static void removeModifier(Player player) {
        AttributeInstance attribute = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attribute != null) attribute.m_22120_(RELENTLESS_ASSAULT_UUID);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        LAST_LEVELS.remove(player.m_20148_());
        removeModifier(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        LAST_LEVELS.remove(original.m_20148_());
        removeModifier(original);
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            removeModifier(newPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        LAST_LEVELS.remove(player.m_20148_());
        removeModifier(player);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_LEVELS.clear();
    }
}
