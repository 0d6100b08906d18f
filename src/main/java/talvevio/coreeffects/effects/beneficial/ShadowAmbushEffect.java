/*
 * Makes the SHADOW_AMBUSH effect trade defence for offence on players: attack damage is multiplied
 * up while armor and armor toughness are multiplied down, all scaled by effect level. A Forge
 * player-tick handler polls server players every tenth tick, and only when the level differs from
 * the one cached in LAST_LEVELS does it strip all three modifiers and add fresh ones under fixed
 * UUIDs. When the effect is gone, and on login, respawn cloning and logout, the cache entry and
 * all three modifiers are removed together; server shutdown empties the cache.
 */
package talvevio.coreeffects.effects.beneficial;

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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowAmbushEffect extends MobEffect {

    /**
     * Each attribute gets its own fixed UUID so the three modifiers can be found and removed
     * independently.
     */
    private static final UUID SHADOW_AMBUSH_DAMAGE_UUID =
            UUID.fromString("9f0b5a10-5a44-4d0c-8a83-0e9a2b6f2c11");
    private static final UUID SHADOW_AMBUSH_ARMOR_UUID =
            UUID.fromString("a7d11b7a-5f6c-4c9e-9af3-2b4a8f9c1e21");
    private static final UUID SHADOW_AMBUSH_TOUGHNESS_UUID =
            UUID.fromString("c3b9e4a1-8d2f-4c1a-9b5e-7f2a1d9c3b45");

    /**
     * With MULTIPLY_TOTAL the final value is scaled by one plus the amount: level 2 gives attack
     * damage ×1.6 and armor and toughness ×0.9.
     */
    private static final double ATTACK_DAMAGE_PER_LEVEL = 0.30D;
    /**
     * These reductions are negated when applied; at level 20 the armor and toughness factors reach
     * zero.
     */
    private static final double ARMOR_REDUCTION_PER_LEVEL = 0.05D;
    private static final double TOUGHNESS_REDUCTION_PER_LEVEL = 0.05D;

    private static final int UPDATE_INTERVAL_TICKS = 10;
    /**
     * Maps player UUID to the level whose modifiers are currently applied; the tick handler keeps
     * it in step and each lifecycle handler clears it.
     */
    private static final Map<UUID, Integer> LAST_LEVELS = new HashMap<>();

    public ShadowAmbushEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAA00FF);
    }

    /**
     * Returning false keeps the effect from ticking itself, so all modifier upkeep runs from the
     * player-tick handler.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        if ((player.f_19797_ % UPDATE_INTERVAL_TICKS) != 0) return;

        MobEffectInstance instance = player.m_21124_(ModEffects.SHADOW_AMBUSH.get());
        if (instance == null) {
            removeModifiers(player);
            LAST_LEVELS.remove(player.m_20148_());
            return;
        }

        int level = instance.m_19564_() + 1;
        UUID uuid = player.m_20148_();
        Integer prev = LAST_LEVELS.get(uuid);

        // A matching level means the three modifiers are already correct; a null entry always
        // triggers a rebuild.
        if (prev != null && prev == level) return;

        updateModifiers(player, level);
        LAST_LEVELS.put(uuid, level);
    }

    private static void updateModifiers(Player player, int level) {
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);

        // All three old modifiers are cleared before any is added, since an attribute rejects a
        // duplicate modifier UUID.
        removeModifiers(player);

        double attackBonus = ATTACK_DAMAGE_PER_LEVEL * level;
        double armorReduction = -ARMOR_REDUCTION_PER_LEVEL * level;
        double toughnessReduction = -TOUGHNESS_REDUCTION_PER_LEVEL * level;

        // Each attribute is optional; a missing one is skipped without affecting the other two.
        if (attackDamage != null) {
            attackDamage.m_22118_(new AttributeModifier(
                    SHADOW_AMBUSH_DAMAGE_UUID,
                    "shadow_ambush_attack_damage",
                    attackBonus,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        if (armor != null) {
            armor.m_22118_(new AttributeModifier(
                    SHADOW_AMBUSH_ARMOR_UUID,
                    "shadow_ambush_armor_reduction",
                    armorReduction,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        if (armorToughness != null) {
            armorToughness.m_22118_(new AttributeModifier(
                    SHADOW_AMBUSH_TOUGHNESS_UUID,
                    "shadow_ambush_toughness_reduction",
                    toughnessReduction,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }

    private static void removeModifiers(Player player) {
        removeModifier(player.m_21051_(Attributes.f_22281_), SHADOW_AMBUSH_DAMAGE_UUID);
        removeModifier(player.m_21051_(Attributes.f_22284_), SHADOW_AMBUSH_ARMOR_UUID);
        removeModifier(player.m_21051_(Attributes.f_22285_), SHADOW_AMBUSH_TOUGHNESS_UUID);
    }

    private static void removeModifier(AttributeInstance attribute, UUID uuid) {
        // Removal happens only when a modifier with this UUID is present, so calling this on a
        // clean or absent attribute does nothing.
        if (attribute != null && attribute.m_22111_(uuid) != null) {
            attribute.m_22120_(uuid);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        LAST_LEVELS.remove(player.m_20148_());
        removeModifiers(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        LAST_LEVELS.remove(original.m_20148_());
        removeModifiers(original);
        // The respawned player keeps the same UUID, so clearing the cache entry above forces the
        // new body to rebuild its modifiers on the next polling tick.
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            removeModifiers(newPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        LAST_LEVELS.remove(player.m_20148_());
        removeModifiers(player);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_LEVELS.clear();
    }
}
