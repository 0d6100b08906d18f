/*
 * Server-side tests for effects that change attributes. Each test starts a fresh game through Host
 * and sets the player's base armor to 10 and toughness to 5. It then applies an effect, runs
 * server ticks where needed and compares attribute totals within EPS. The tests check per-level
 * scaling, replacement of a modifier when a higher amplifier is given, removal when the effect
 * ends, and the ten-tick checks some effects use to refresh. The static game and player are reset
 * only by startWithArmor, so every test calls it before any other helper.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J15-J18, J20-J23: effects that change attributes. */
class AttributeEffectsTest {
    /**
     * The expected values come from products of the bases, so floating error stays far below this
     * tolerance.
     */
    private static final double EPS = 1e-9;

    /**
     * Overwritten by startWithArmor in every test; static so the helpers can reach the game
     * without taking it as a parameter.
     */
    private static Launcher.Game game;
    private static ServerPlayer player;

    /** Starts a game whose player has 10 armor and 5 toughness. */
    private static ServerPlayer startWithArmor() {
        game = Host.start();
        player = game.player();
        player.m_21051_(Attributes.f_22284_).setBaseValue(10.0D);
        player.m_21051_(Attributes.f_22285_).setBaseValue(5.0D);
        return player;
    }

    /**
     * Giving an effect the player already has at a higher amplifier upgrades it, which the upgrade
     * tests rely on.
     */
    private static void give(MobEffect effect, int duration, int amplifier) {
        player.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    /**
     * Reads the total after all modifiers; the attribute's string is the failure message.
     */
    private static void assertValue(double expected, Attribute attribute) {
        assertEquals(expected, player.m_21133_(attribute), EPS, attribute.toString());
    }

    private static void assertArmor(double armor, double toughness) {
        assertValue(armor, Attributes.f_22284_);
        assertValue(toughness, Attributes.f_22285_);
    }

    /**
     * Spawns a wolf at the player's height, offset by dx and dz. An owned wolf is tamed by the
     * player; the other gets a random owner UUID, so its owner never matches the player.
     */
    private static TamableAnimal pet(double dx, double dz, boolean own) {
        TamableAnimal wolf = Host.spawn(EntityType.WOLF, player.m_284548_(),
                player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        if (own) {
            wolf.tame(player);
        } else {
            wolf.setOwnerUUID(UUID.randomUUID());
        }
        return wolf;
    }

    @Test
    void j15_armorBreakCutsArmorAndToughnessFourPercentPerLevel() {
        startWithArmor();
        give(ModEffects.ARMOR_BREAK.get(), 200, 2);
        // Amplifier 2 is level 3, so 3 x 4% = 12% off: 10 becomes 8.8 and 5 becomes 4.4.
        assertArmor(8.8, 4.4);
    }

    @Test
    void j16_bulwarkRaisesArmorFiveAndToughnessSevenPercentPerLevel() {
        startWithArmor();
        give(ModEffects.BULWARK_OF_SOLITUDE.get(), 200, 1);
        // Amplifier 1 is level 2: armor rises 10% to 11.0 and toughness 14% to 5.7.
        assertArmor(11.0, 5.7);
    }

    @Test
    void j17_blessingOfTheGoddessAddsIncomingHealing() {
        startWithArmor();
        give(ModEffects.BLESSING_OF_THE_GODDESS.get(), 200, 3);
        assertValue(0.20, AttributeInit.INCOMING_HEALING.get());
    }

    @Test
    void j18_tauntAuraAddsAmplifierPlusOneAggroForce() {
        startWithArmor();
        give(ModEffects.TAUNT_AURA.get(), 200, 2);
        // Amplifier plus one: 2 + 1 = 3.0.
        assertValue(3.0, AttributeInit.AGGRO_FORCE.get());
    }

    @Test
    void attributeEffectsReplaceTheirModifierOnUpgradeAndLeaveWhenTheyEnd() {
        startWithArmor();
        give(ModEffects.ARMOR_BREAK.get(), 20, 0);
        // The upgrade must replace the level 1 modifier, not stack on it: level 2 alone is 8% off,
        // hence 9.2 and 4.6.
        give(ModEffects.ARMOR_BREAK.get(), 20, 1);
        give(ModEffects.TAUNT_AURA.get(), 20, 0);
        give(ModEffects.TAUNT_AURA.get(), 20, 2);
        give(ModEffects.BLESSING_OF_THE_GODDESS.get(), 20, 0);
        assertArmor(9.2, 4.6);
        assertValue(3.0, AttributeInit.AGGRO_FORCE.get());
        // Bulwark applies on top of the reduced values, so the expected totals multiply both
        // factors: 10 x 0.92 x 1.05 and 5 x 0.92 x 1.07.
        give(ModEffects.BULWARK_OF_SOLITUDE.get(), 20, 0);
        assertArmor(10 * 0.92 * 1.05, 5 * 0.92 * 1.07);

        // Every effect here was given for 20 ticks, so after 21 ticks all have ended and each
        // total must be back at its base.
        game.server().tick(21);
        assertArmor(10.0, 5.0);
        assertValue(0.0, AttributeInit.AGGRO_FORCE.get());
        assertValue(0.0, AttributeInit.INCOMING_HEALING.get());
    }

    @Test
    void j20_petMasteryAddsPhysicalDamagePercentPerOwnedPetNearby() {
        startWithArmor();
        pet(3, 0, true);
        pet(0, -5, true);
        // Two owned wolves, 3 and 5 blocks away, at amplifier 1 give 0.4, that is 0.2 per pet.
        give(ModEffects.PET_MASTERY.get(), 1000, 1);
        // The bonus is set on a later tick, not when the effect is given, so the test waits before
        // reading it.
        game.server().tick(40);
        assertValue(0.4, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
    }

    @Test
    void petMasteryCountsOnlyOwnPetsWithinTwelveBlocksAtMostThree() {
        startWithArmor();
        TamableAnimal[] own = {pet(2, 0, true), pet(-2, 0, true), pet(0, 4, true), pet(0, -4, true)};
        pet(9, 9, true);   // inside the searched box but 12.7 blocks away
        pet(1, 1, false);  // someone else's
        give(ModEffects.PET_MASTERY.get(), 1000, 0);
        game.server().tick(40);
        // Four own pets are in range, but the count stops at three: 3 x 0.1 = 0.3 at amplifier 0.
        assertValue(0.3, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());

        // Discards every own pet except the first, so one is left and the next refresh gives 0.1.
        for (int i = 1; i < own.length; i++) {
            own[i].m_146870_();
        }
        game.server().tick(40);
        assertValue(0.1, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());

        // Removing the effect must also drop the modifier on the next refresh.
        player.m_21195_(ModEffects.PET_MASTERY.get());
        game.server().tick(40);
        assertValue(0.0, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
    }

    @Test
    void j21_relentlessAssaultAddsMeleeDamagePercentEveryTenTicks() {
        startWithArmor();
        give(ModEffects.RELENTLESS_ASSAULT.get(), 1000, 1);
        game.server().tick(10);
        assertValue(0.2, AttributeInit.MELEE_DAMAGE_PERCENT.get());
    }

    @Test
    void relentlessAssaultChangesOnlyOnTenTickChecksFollowsLevelAndLeaves() {
        startWithArmor();
        give(ModEffects.RELENTLESS_ASSAULT.get(), 1000, 0);
        // The bonus first appears on a ten-tick check: 0 after 9 ticks, 0.1 after the tenth.
        game.server().tick(9);
        assertValue(0.0, AttributeInit.MELEE_DAMAGE_PERCENT.get());
        game.server().tick(1);
        assertValue(0.1, AttributeInit.MELEE_DAMAGE_PERCENT.get());

        // Amplifier 2 gives 0.3 at the next check, replacing the 0.1 rather than adding to it.
        give(ModEffects.RELENTLESS_ASSAULT.get(), 1000, 2);
        game.server().tick(10);
        assertValue(0.3, AttributeInit.MELEE_DAMAGE_PERCENT.get());

        player.m_21195_(ModEffects.RELENTLESS_ASSAULT.get());
        game.server().tick(10);
        assertValue(0.0, AttributeInit.MELEE_DAMAGE_PERCENT.get());
    }

    @Test
    void j22_shadowAmbushRaisesAttackAndLowersArmor() {
        startWithArmor();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        Monster zombie = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 1, 0, 0);
        give(ModEffects.SHADOW_AMBUSH.get(), 1000, 1);
        game.server().tick(10);

        // Base attack 1 plus 5 from the iron sword is 6, times 1.6 at amplifier 1 gives 9.6; armor
        // is 10% lower at 9.0 and 4.5.
        assertValue((1 + 5) * 1.6, Attributes.f_22281_);
        assertArmor(9.0, 4.5);
        player.attack(zombie);
        // The hit takes exactly the raised 9.6 from the zombie's 20 health.
        assertEquals(20 - 9.6F, zombie.m_21223_(), 1e-5);
    }

    @Test
    void shadowAmbushRebuildsOnLevelChangeAndLeavesWithTheEffect() {
        startWithArmor();
        give(ModEffects.SHADOW_AMBUSH.get(), 1000, 0);
        game.server().tick(10);
        give(ModEffects.SHADOW_AMBUSH.get(), 1000, 2);
        game.server().tick(10);
        // Amplifier 2 with an empty hand: attack 1 x 1.9, armor 15% off to 8.5 and 4.25. The
        // amplifier 0 modifiers must be gone.
        assertValue(1.9, Attributes.f_22281_);
        assertArmor(8.5, 4.25);

        player.m_21195_(ModEffects.SHADOW_AMBUSH.get());
        game.server().tick(10);
        assertValue(1.0, Attributes.f_22281_);
        assertArmor(10.0, 5.0);
    }

    @Test
    void j23_rampageAddsHeldWeaponDamagePercentOnEquip() {
        startWithArmor();
        give(ModEffects.RAMPAGE.get(), 1000, 2);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Read straight after equipping, with no ticks, so the equipment change alone sets 0.15 at
        // amplifier 2.
        assertValue(0.15, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        // RampageHandler is off the bus: no second modifier on the melee percent.
        assertValue(0.0, AttributeInit.MELEE_DAMAGE_PERCENT.get());
    }

    @Test
    void rampageFollowsWeaponChangesAndEffectChangesOnTenTickChecks() {
        startWithArmor();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        give(ModEffects.RAMPAGE.get(), 1000, 0);
        // With the sword already held, the first bonus still waits for a ten-tick check: 0 after 9
        // ticks, 0.05 after 10.
        game.server().tick(9);
        assertValue(0.0, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        game.server().tick(1);
        assertValue(0.05, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());

        give(ModEffects.RAMPAGE.get(), 1000, 1);
        game.server().tick(10);
        assertValue(0.10, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());

        // Weapon swaps update at once, with no ticks, all at amplifier 1: diamond sword 0.12,
        // stick 0, iron axe 0.16.
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        assertValue(0.12, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        assertValue(0.0, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        assertValue(0.16, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());

        // After removal, the next check drops the bonus to 0.
        player.m_21195_(ModEffects.RAMPAGE.get());
        game.server().tick(10);
        assertValue(0.0, AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
    }
}
