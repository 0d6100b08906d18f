/*
 * Grants a player holding the effect a bonus on the PHYSICAL_DAMAGE_PERCENT attribute. The bonus
 * is 1% per effect level for each point of ADDITION damage on the main-hand item.
 * refreshRampageModifier always removes the old modifier and adds a new one only when every input
 * is positive. It runs on main-hand changes, login and clone, and from a 10-tick server poll that
 * compares a state snapshot to skip unchanged players. Logout removes the modifier and the
 * snapshot, and server stop empties the snapshot map.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.registry.ModEffects;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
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

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RampageEffect extends MobEffect {
    private static final UUID RAMPAGE_DAMAGE_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    /**
     * Example: an item with ADDITION damage summing to 7 at amplifier 1 (level 2) gives 7 × 0.01 ×
     * 2 = 0.14.
     */
    private static final double PERCENT_PER_WEAPON_DAMAGE_PER_LEVEL = 0.01D;
    private static final int CHECK_INTERVAL_TICKS = 10;
    /**
     * Holds the last snapshot acted on for each player UUID, so an unchanged player costs no
     * attribute work.
     */
    private static final Map<UUID, RampageState> LAST_STATES = new HashMap<>();

    public RampageEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B0000);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only main-hand changes matter, because the bonus reads only the main-hand item.
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getSlot() == EquipmentSlot.MAINHAND) {
            refreshRampageModifier(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Dropping the old snapshot makes the next poll treat the cloned player as changed and
        // refresh again.
        LAST_STATES.remove(event.getOriginal().m_20148_());
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        removeRampageModifier(player);
        LAST_STATES.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        // The poll runs on game ticks divisible by 10, for every player on the same tick.
        if (gameTime % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        UUID uuid = player.m_20148_();
        MobEffectInstance effect = player.m_21124_(ModEffects.RAMPAGE.get());
        int level = effect != null ? effect.m_19564_() + 1 : 0;
        ItemStack mainHand = player.m_21205_();
        // The key tells items apart, so swapping between two items with equal damage still counts
        // as a change.
        String itemKey = mainHand.m_41619_() ? "empty" : mainHand.m_41720_().m_204114_().m_205785_().m_135782_().toString();
        double weaponDamage = getWeaponDamage(player);
        RampageState currentState = new RampageState(level, itemKey, weaponDamage);
        RampageState lastState = LAST_STATES.get(uuid);

        // Record equality compares level, key and damage. equals(null) is false, so a player
        // without a snapshot always gets a refresh.
        if (currentState.equals(lastState)) {
            return;
        }

        refreshRampageModifier(player);

        // The snapshot is dropped rather than stored when there is no effect or no weapon damage.
        // Until both are present, every poll calls refreshRampageModifier again.
        if (level <= 0 || weaponDamage <= 0.0D) {
            LAST_STATES.remove(uuid);
        } else {
            LAST_STATES.put(uuid, currentState);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_STATES.clear();
    }

    /**
     * The attribute is stripped first, so a lost effect, an empty hand or a zero bonus leaves no
     * modifier behind. A new one is added only after every check passes.
     */
    public static void refreshRampageModifier(Player player) {
        AttributeInstance physicalDamagePercent = player.m_21051_(AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        if (physicalDamagePercent == null) {
            return;
        }

        physicalDamagePercent.m_22120_(RAMPAGE_DAMAGE_UUID);

        MobEffectInstance effect = player.m_21124_(ModEffects.RAMPAGE.get());
        if (effect == null) {
            return;
        }

        double weaponDamage = getWeaponDamage(player);
        if (weaponDamage <= 0.0D) {
            return;
        }

        int level = effect.m_19564_() + 1;
        // Reached only by an amplifier of -1 or less, which gives a level of zero or below.
        if (level <= 0) {
            return;
        }

        double bonus = weaponDamage * PERCENT_PER_WEAPON_DAMAGE_PER_LEVEL * level;
        if (bonus <= 0.0D) {
            return;
        }

        physicalDamagePercent.m_22118_(new AttributeModifier(
                RAMPAGE_DAMAGE_UUID,
                "rampage_physical_damage_percent_bonus",
                bonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    private static void removeRampageModifier(Player player) {
        AttributeInstance attribute = player.m_21051_(AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        if (attribute != null) {
            attribute.m_22120_(RAMPAGE_DAMAGE_UUID);
        }
    }

    /**
     * Sums only the ADDITION amounts of the main-hand item's f_22281_ modifiers for the MAINHAND
     * slot. For example, +3 ADDITION and +0.5 MULTIPLY_BASE give 3. An empty stack or no modifiers
     * gives 0.
     */
    private static double getWeaponDamage(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) {
            return 0.0D;
        }

        Collection<AttributeModifier> damageModifiers = mainHand.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_);
        if (damageModifiers == null || damageModifiers.isEmpty()) {
            return 0.0D;
        }

        return damageModifiers.stream()
                .filter(modifier -> modifier.m_22217_() == AttributeModifier.Operation.ADDITION)
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
    }

    /**
     * The snapshot the poll compares to decide whether the modifier needs rebuilding.
     */
    private record RampageState(int level, String itemKey, double weaponDamage) {
    }
}
