/*
 * Tests the guardian group of mod effects, each in its own freshly started game: attack bonuses
 * while a shield is held, a healing aura that fires once a second, Phoenix Wings attribute boosts,
 * Blade Master's sword messages, and Guardian Angel's rescue from a fatal hit with its cooldown.
 * Damage and attribute results are read straight from entity health and attribute values. Blade
 * Master results are read from the delivered messages on ModNetwork.CHANNEL, and Guardian Angel's
 * cooldown from GuardianAngelClientData, which the server keeps updated. Many assertions depend on
 * the exact number of ticks already run, because cooldowns and expiries count in game time.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import talvevio.coreeffects.client.overlays.guardianangel.GuardianAngelClientData;
import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.BladeMasterPackets;
import talvevio.coreeffects.registry.ModEffects;

/** J10 guardians_might, J11 shield_healing_aura, J12 phoenix_wings, J14 blade_master (server), J19 guardian_angel. */
class GuardianEffectsTest {
    /**
     * One tolerance for both the float health comparisons and the double attribute comparisons.
     */
    private static final double EPS = 1e-5;

    /**
     * Returns the player's current value for Attributes.f_22281_. It is 1.0 with no bonuses, so
     * each effect's share appears directly, as in 1.2 for a +0.2 bonus.
     */
    private static double damage(Player p) {
        return p.m_21133_(Attributes.f_22281_);
    }

    /** The blade master messages about one player, decoded on the local client, oldest first. */
    private static List<Object> bladeMessages(UUID id) {
        // Keeps only delivered messages and matches them by player id, so messages about other
        // players and undelivered messages never affect the expected lists.
        return ModNetwork.CHANNEL.sent().stream().filter(SimpleChannel.Sent::delivered).map(SimpleChannel.Sent::received)
                .filter(m -> m instanceof BladeMasterPackets.InitPacket i && i.playerId().equals(id)
                        || m instanceof BladeMasterPackets.AttackPacket a && a.playerId().equals(id)
                        || m instanceof BladeMasterPackets.RemovePacket r && r.playerId().equals(id))
                .toList();
    }

    private static void fatalHit(Player p) {
        // A hit of 100 is far more than the 20 health, so it kills unless Guardian Angel steps in.
        p.m_6469_(p.m_269291_().m_269264_(), 100.0F);
    }

    // ---- J10 guardians_might ----

    @Test
    void j10_guardiansMightMultipliesAttackDamageWithShield() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 1, 0, 0);
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIANS_MIGHT.get(), 100, 1));
        // The bonus only shows up after a tick, so this tick must come before the attack.
        game.server().tick(1);

        player.attack(zombie);

        // An iron sword hits for 6, and amplifier 1 multiplies that by 1.4: 6 × 1.4 = 8.4, leaving
        // the zombie with 11.6.
        assertEquals(20.0F - 6.0F * 1.4F, zombie.m_21223_(), EPS);
    }

    @Test
    void guardiansMightNeedsShieldInEitherHandAndLeavesWithEffect() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHIELD));
        // A duration of 5, consumed by the 1 + 1 + 1 + 2 ticks below, so the effect runs out
        // exactly at the final check.
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIANS_MIGHT.get(), 5, 0));
        game.server().tick(1);
        // Amplifier 0 gives +0.2 on top of the base 1.0.
        assertEquals(1.2, damage(player), EPS); // shield in the main hand counts

        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        game.server().tick(1);
        assertEquals(1.0, damage(player), EPS); // no shield: bonus gone next tick

        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        game.server().tick(1);
        assertEquals(1.2, damage(player), EPS);
        game.server().tick(2);
        assertFalse(player.m_21023_(ModEffects.GUARDIANS_MIGHT.get()));
        assertEquals(1.0, damage(player), EPS); // effect ended: bonus removed
    }

    // ---- J11 shield_healing_aura ----

    @Test
    void j11_shieldHealingAuraHealsAlliesPetsAndSelfEachSecond() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        // With PvP off, other players count as allies, and the ally's heal depends on that.
        game.server().setPvpAllowed(false);
        ServerPlayer player = game.player();
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        player.setBlocking(true);
        ServerPlayer ally = Host.join(game, 3, 0, 0);
        ServerPlayer far = Host.join(game, 8, 0, 0);
        TamableAnimal pet = Host.spawn(EntityType.WOLF, level, 2, 0, 0);
        pet.tame(player);
        Monster zombie = Host.spawn(EntityType.ZOMBIE, level, 1, 0, 0);
        for (var e : List.of(player, ally, far, pet, zombie)) e.m_21153_(4.0F);
        // Removes earlier particles so that index 0 is the aura's burst.
        level.particles.clear();

        // Amplifier 1 is level 2. The self heal is 1 × level = 2, and the ally heal is 2 × level =
        // 4.
        player.m_7292_(new MobEffectInstance(ModEffects.SHIELD_HEALING_AURA.get(), 200, 1));
        game.server().tick(1);

        assertEquals(6.0F, player.m_21223_(), EPS);  // self: 1 x level 2
        assertEquals(8.0F, ally.m_21223_(), EPS);    // ally player (PvP off): 2 x 2
        assertEquals(12.0F, pet.m_21223_(), EPS);    // own pet: healed as ally and again as pet
        assertEquals(4.0F, far.m_21223_(), EPS);     // outside the 5-block box
        assertEquals(4.0F, zombie.m_21223_(), EPS);  // not an ally
        // One burst of 15 particles for each healing pulse.
        assertEquals(15, level.particles.get(0).count());

        // Tick 20 is the first one after the first pulse, so the second pulse lands on the next
        // tick: 4 + 2 + 2 = 8.
        game.server().tick(19);
        assertEquals(6.0F, player.m_21223_(), EPS);  // once a second only
        game.server().tick(1);
        assertEquals(8.0F, player.m_21223_(), EPS);
        assertEquals(12.0F, ally.m_21223_(), EPS);
    }

    @Test
    void shieldHealingAuraNeedsBlockingWithOffhandShieldAndPvpOffForPlayers() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer player = game.player();
        // Joined two blocks away, inside the aura's range. Here only PvP and team membership keep
        // this player from being healed.
        ServerPlayer other = Host.join(game, 2, 0, 0); // PvP on, no team: not an ally
        TamableAnimal strayPet = Host.spawn(EntityType.WOLF, level, 1, 0, 0);
        strayPet.tame(other);
        for (var e : List.of(player, other, strayPet)) e.m_21153_(4.0F);
        player.m_7292_(new MobEffectInstance(ModEffects.SHIELD_HEALING_AURA.get(), 200, 0));

        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        // Each check waits 20 ticks, enough for one pulse, so a health value that stays at 4 means
        // no pulse fired.
        game.server().tick(20); // shield held but not raised
        assertEquals(4.0F, player.m_21223_(), EPS);

        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHIELD));
        player.setBlocking(true);
        game.server().tick(20); // blocking with the shield in the main hand only
        assertEquals(4.0F, player.m_21223_(), EPS);

        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        game.server().tick(20);
        // At amplifier 0 the self heal is 1 × 1, so health goes from 4 to 5.
        assertEquals(5.0F, player.m_21223_(), EPS);
        assertEquals(4.0F, other.m_21223_(), EPS);    // PvP on and no shared team
        assertEquals(4.0F, strayPet.m_21223_(), EPS); // someone else's pet
    }

    // ---- J12 phoenix_wings ----

    @Test
    void j12_phoenixWingsRaisesDamageArmorSpeedUntilItEnds() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        // Sets a nonzero base for Attributes.f_22284_ so that the +0.5 the effect adds can be
        // measured.
        player.m_21051_(Attributes.f_22284_).setBaseValue(10.0);
        player.m_7292_(new MobEffectInstance(ModEffects.PHOENIX_WINGS.get(), 40, 1));
        game.server().tick(5); // re-applied every tick without stacking

        // At amplifier 1 the effect adds 0.6 to damage, 0.5 to Attributes.f_22284_, and multiplies
        // Attributes.f_22279_ from 0.1 to 0.104.
        assertEquals(1.6, damage(player), EPS);
        assertEquals(10.5, player.m_21133_(Attributes.f_22284_), EPS);
        assertEquals(0.104, player.m_21133_(Attributes.f_22279_), EPS);

        // 5 + 35 = 40 ticks, the full duration, after which every value is back at its base.
        game.server().tick(35);
        assertFalse(player.m_21023_(ModEffects.PHOENIX_WINGS.get()));
        assertEquals(1.0, damage(player), EPS);
        assertEquals(10.0, player.m_21133_(Attributes.f_22284_), EPS);
        assertEquals(0.1, player.m_21133_(Attributes.f_22279_), EPS);
    }

    // ---- J14 blade_master ----

    @Test
    void j14_bladeMasterSwordsInitStrikeAndRemove() {
        Launcher.Game game = Host.start();
        ServerPlayer master = Host.join(game, 0, 0, 0); // another player, so the local client tracks it
        // The id is used to filter messages down to those about this player.
        UUID id = master.m_20148_();
        master.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 2, 0, 3);
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 400, 2));
        game.server().tick(3);
        // Amplifier 2 gives 5 swords (3 + amplifier). The message is sent once, not again on each
        // of the 3 ticks.
        assertEquals(List.of(new BladeMasterPackets.InitPacket(id, 5)), bladeMessages(id));

        master.attack(zombie); // 6 from the player, then three strikes of 3

        // There are only three strikes, even though five swords were created.
        assertEquals(20.0F - 6.0F - 3 * 3.0F, zombie.m_21223_(), EPS);
        List<Object> msgs = bladeMessages(id);
        assertEquals(4, msgs.size());
        for (int i = 0; i < 3; i++) {
            // The strike index runs from 0 to 2. The other fields are the same for each strike.
            assertEquals(new BladeMasterPackets.AttackPacket(id, i, 2.0, 1.95F * 0.5, 3.0), msgs.get(1 + i));
        }

        master.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        game.server().tick(1);
        // Swapping to a stick removes the swords on the next tick. It is the fifth message, and
        // exactly one remove message is sent.
        assertEquals(new BladeMasterPackets.RemovePacket(id), bladeMessages(id).get(4));
        assertEquals(5, bladeMessages(id).size());
    }

    @Test
    void bladeMasterCapsSwordsRebuildsOnLevelChangeAndStopsWithoutSword() {
        Launcher.Game game = Host.start();
        ServerPlayer master = Host.join(game, 0, 0, 0);
        UUID id = master.m_20148_();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 1, 0, 0);
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 400, 0));
        game.server().tick(2); // no sword: no swords, nothing to remove
        master.attack(zombie);
        // A bare hand does 1, and no swords means no strike messages.
        assertEquals(19.0F, zombie.m_21223_(), EPS);
        assertEquals(List.of(), bladeMessages(id));

        master.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        game.server().tick(1);
        // Applying amplifier 9 changes the level. The server sends a remove message and then
        // creates the swords again, capped at 8 instead of 3 + 9 = 12.
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 400, 9));
        game.server().tick(2);
        assertEquals(List.of(new BladeMasterPackets.InitPacket(id, 3), new BladeMasterPackets.RemovePacket(id),
                new BladeMasterPackets.InitPacket(id, 8)), bladeMessages(id));
    }

    @Test
    void bladeMasterSwordsStayWhenTheEffectIsRenewed() {
        Launcher.Game game = Host.start();
        ServerPlayer master = Host.join(game, 0, 0, 0);
        master.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 400, 0));
        game.server().tick(1);
        // Same amplifier, longer duration. The list still holds only the first init message, so
        // renewing the effect does not rebuild the swords.
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 800, 0));
        game.server().tick(1);
        assertEquals(List.of(new BladeMasterPackets.InitPacket(master.m_20148_(), 3)), bladeMessages(master.m_20148_()));
    }

    @Test
    void bladeMasterSwordsLeaveWhenTheEffectRunsOutWithASwordHeld() {
        Launcher.Game game = Host.start();
        ServerPlayer master = Host.join(game, 0, 0, 0);
        UUID id = master.m_20148_();
        master.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 2, 0, 3);
        // A duration of 5 runs out within the 10 ticks, while the sword is still held.
        master.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 5, 0));
        game.server().tick(10);
        assertEquals(List.of(new BladeMasterPackets.InitPacket(id, 3), new BladeMasterPackets.RemovePacket(id)),
                bladeMessages(id));

        master.attack(zombie); // the player's 6 only
        assertEquals(14.0F, zombie.m_21223_(), EPS);
    }

    // ---- J19 guardian_angel ----

    @Test
    void j19_guardianAngelCancelsFatalHitOnce() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        ServerLevel level = game.server().m_129783_();
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 2000, 1));
        // The damage bonus applies as soon as the effect is added, before any tick.
        assertEquals(1.2, damage(player), EPS);
        game.server().tick(5);

        fatalHit(player);

        // A rescued hit leaves health at 10 instead of 0.
        assertEquals(10.0F, player.m_21223_(), EPS);
        MobEffectInstance wings = player.m_21124_(ModEffects.PHOENIX_WINGS.get());
        // The rescue grants Phoenix Wings for 600 ticks at the same amplifier, 1, as Guardian
        // Angel.
        assertEquals(600, wings.m_19557_());
        assertEquals(1, wings.m_19564_());
        assertEquals(1.8, damage(player), EPS); // + 0.2 guardian + 0.6 phoenix
        // The rescue happened at game time 5, so the cooldown ends at 5 + 600 = 605.
        assertEquals(605L, GuardianAngelClientData.getCooldownExpireGameTime());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12513_));
        // Entity event 35 must be sent for this player.
        assertTrue(level.entityEvents.stream().anyMatch(e -> e.entity() == player && e.id() == 35));
    }

    @Test
    void guardianAngelIgnoresNonFatalHitsAndWaits600Ticks() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 5000, 0));
        game.server().tick(5);
        player.m_6469_(player.m_269291_().m_269264_(), 5.0F);
        // 20 - 5 = 15. The hit was not fatal, so no rescue happened and no cooldown started.
        assertEquals(15.0F, player.m_21223_(), EPS);
        assertNull(player.m_21124_(ModEffects.PHOENIX_WINGS.get()));

        game.server().tick(20);
        fatalHit(player); // saved at 25
        assertEquals(10.0F, player.m_21223_(), EPS);
        game.server().tick(600);
        fatalHit(player); // 600 later: saved again
        assertEquals(10.0F, player.m_21223_(), EPS);
        // The second rescue happened at game time 625, so the cooldown ends at 625 + 600 = 1225.
        assertEquals(1225L, GuardianAngelClientData.getCooldownExpireGameTime());
        game.server().tick(599);
        // Game time 1224 is still one tick before 1225, so this hit kills.
        fatalHit(player); // 599 later: dies
        assertEquals(0.0F, player.m_21223_(), EPS);
    }

    @Test
    void guardianAngelCooldownClearsWithEffectButSurvivesRespawn() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 5000, 0));
        game.server().tick(5);
        fatalHit(player);
        player.m_21195_(ModEffects.GUARDIAN_ANGEL.get());
        // Removing the effect resets the cooldown sent to the client to 0.
        assertEquals(0L, GuardianAngelClientData.getCooldownExpireGameTime());
        // Phoenix Wings, granted at amplifier 0, keeps its +0.3. Only Guardian Angel's bonus is
        // removed.
        assertEquals(1.3, damage(player), EPS); // guardian bonus gone, phoenix stays

        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 5000, 0));
        game.server().tick(20);
        fatalHit(player); // cooldown was forgotten: saved at 25
        assertEquals(10.0F, player.m_21223_(), EPS);

        // The respawned player gets its own Guardian Angel state, starting with a cooldown of 0 on
        // the client.
        ServerPlayer fresh = game.server().respawn(player, true);
        assertEquals(0L, GuardianAngelClientData.getCooldownExpireGameTime()); // no effect on the new player
        fresh.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 5000, 0));
        game.server().tick(20);
        // At game time 45 the cooldown of 25 + 600 = 625, carried over from the old player, is
        // still running.
        fatalHit(fresh); // cooldown moved to the new player: dies
        assertEquals(0.0F, fresh.m_21223_(), EPS);
    }

    @Test
    void guardianAngelJudgesTheDamageLeftAfterReductionsAndKeepsItsCooldownThroughARenewal() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        // Halves this player's damage after normal-priority listeners have run.
        MinecraftForge.EVENT_BUS.register(new HalvedHurt(player));
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 5000, 0));
        game.server().tick(5);
        player.m_6469_(player.m_269291_().m_269264_(), 30.0F); // 15 left to take: not fatal
        // Halved, the 30 becomes 15, which 20 health survives and which leaves 5. A rescue decided
        // before the halving would have fired here.
        assertEquals(5.0F, player.m_21223_(), EPS);
        assertNull(player.m_21124_(ModEffects.PHOENIX_WINGS.get()));

        game.server().tick(20);
        fatalHit(player); // saved
        assertEquals(10.0F, player.m_21223_(), EPS);
        // A renewal with a longer duration keeps the cooldown started at game time 25, so the hit
        // at 45 is not rescued.
        player.m_7292_(new MobEffectInstance(ModEffects.GUARDIAN_ANGEL.get(), 9000, 0));
        game.server().tick(20);
        fatalHit(player); // renewed, still on cooldown: dies
        assertEquals(0.0F, player.m_21223_(), EPS);
    }

    /** A later reduction of one player's damage, as armour takes its part after LivingHurtEvent. */
    public record HalvedHurt(ServerPlayer player) {
        /**
         * LOW priority runs after handlers at NORMAL or higher, so any handler that judges damage
         * at those priorities sees the amount before it is halved.
         */
        @SubscribeEvent(priority = EventPriority.LOW)
        public void onHurt(LivingHurtEvent event) {
            if (event.getEntity() == player) event.setAmount(event.getAmount() / 2);
        }
    }
}
