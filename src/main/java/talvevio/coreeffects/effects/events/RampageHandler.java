/*
 * Keeps one ADDITION modifier on the MELEE_DAMAGE_PERCENT attribute, sized as the Rampage level
 * times the main-hand weapon's additive damage. refreshRampageModifier rebuilds the modifier after
 * main-hand changes, login and clone, and on a 10-tick check whenever a player's level, item or
 * damage differs from the last stored snapshot. LAST_STATES holds those snapshots by player UUID
 * and is cleared on logout, clone and server stop.
 */
package talvevio.coreeffects.effects.events;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.registry.ModEffects;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class RampageHandler {

    /**
     * The fixed UUID lets each refresh find and remove the previous Rampage modifier before adding
     * the new one.
     */
    private static final UUID RAMPAGE_DAMAGE_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    private static final double PERCENT_PER_LEVEL = 0.01; // 1% per effect level (stacking, uncapped)
    private static final int CHECK_INTERVAL_TICKS = 10;
    /**
     * The map is keyed by player UUID and holds only players who had a nonzero bonus at their last
     * check.
     */
    private static final Map<UUID, RampageState> LAST_STATES = new HashMap<>();

    // --- Event Listeners ---

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;
        refreshRampageModifier(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Dropping the entry for the original's UUID makes the next 10-tick check treat the
        // player's state as new.
        LAST_STATES.remove(event.getOriginal().m_20148_());
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        // The check runs only on game times divisible by 10, which are the same ticks for every
        // player.
        if (gameTime % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        UUID uuid = player.m_20148_();

        MobEffectInstance effect = player.m_21124_(ModEffects.RAMPAGE.get());
        // Amplifier 0 counts as level 1; with no effect the level is 0.
        int level = (effect != null) ? effect.m_19564_() + 1 : 0;

        ItemStack mainHand = player.m_21205_();
        // "empty" stands for an empty stack; otherwise the key is a string built from the held
        // item, so swapping to a different item changes the snapshot.
        String itemKey = mainHand.m_41619_()
                ? "empty"
                : mainHand.m_41720_().m_204114_().m_205785_().m_135782_().toString();

        double weaponDamage = getWeaponDamage(player);

        RampageState currentState = new RampageState(level, itemKey, weaponDamage);
        RampageState lastState = LAST_STATES.get(uuid);

        // Record equality compares level, item key and the weapon damage sum, so a change in any
        // of them causes a refresh.
        if (currentState.equals(lastState)) {
            return;
        }

        refreshRampageModifier(player);

        // With no possible bonus the entry is removed, so each later check finds no match and
        // calls refreshRampageModifier again, which strips any leftover modifier.
        if (level > 0 && weaponDamage > 0) {
            LAST_STATES.put(uuid, currentState);
        } else {
            LAST_STATES.remove(uuid);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_STATES.clear();
    }

    // --- Helpers ---

    public static void refreshRampageModifier(Player player) {
        AttributeInstance meleeDamagePercent = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (meleeDamagePercent == null) return;

        // Removal comes before every early return below, so any exit without a bonus leaves no
        // Rampage modifier on the player.
        meleeDamagePercent.m_22120_(RAMPAGE_DAMAGE_UUID);

        MobEffectInstance effect = player.m_21124_(ModEffects.RAMPAGE.get());
        if (effect == null) return;

        double weaponDamage = getWeaponDamage(player);
        if (weaponDamage <= 0) return;

        // +1 baseline (0 -> Level I)
        final int actualLevel = effect.m_19564_() + 1;
        // This returns for amplifiers of -1 or lower.
        if (actualLevel <= 0) return;

        // Stack without capping
        double perPoint = PERCENT_PER_LEVEL * actualLevel;
        // For example, amplifier 2 gives level 3 and perPoint 0.03; with weapon damage 6, the
        // bonus is 0.18.
        double bonus = weaponDamage * perPoint;

        if (bonus <= 0) return;

        AttributeModifier modifier = new AttributeModifier(
                RAMPAGE_DAMAGE_UUID,
                "rampage_melee_damage_percent_bonus",
                bonus,
                AttributeModifier.Operation.ADDITION
        );

        meleeDamagePercent.m_22118_(modifier);
    }

    private static double getWeaponDamage(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) return 0.0;

        // The main-hand stack is asked for its modifiers in the MAINHAND slot under
        // Attributes.f_22281_; a missing or empty collection counts as 0.
        Collection<AttributeModifier> damageAttr = mainHand.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_);
        if (damageAttr == null || damageAttr.isEmpty()) return 0.0;

        // Only ADDITION modifiers are summed, so modifiers 5 and 1 plus a multiplier give 6.
        return damageAttr.stream()
                .filter(mod -> mod.m_22217_() == AttributeModifier.Operation.ADDITION)
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
    }

    /**
     * A snapshot of the three inputs that decide the bonus, compared against the stored one to
     * skip unneeded refreshes.
     */
    private record RampageState(int level, String itemKey, double weaponDamage) {
    }
}
