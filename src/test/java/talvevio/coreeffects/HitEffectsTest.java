/*
 * Tests five mod effects that change or follow the player's melee hits: Inferno orbs, Combo
 * Strike, Echo Impact, Time Rupture and Blood Rage. Each test starts a fresh game with base attack
 * 2.0 and a zombie, then measures the health lost per attack, attribute values, or the values the
 * client data classes hold. hit() waits 10 ticks after each attack, which moves game time forward,
 * so the cooldowns and windows in these tests are counted in those 10-tick steps. Echo Impact's
 * random proc is fixed by re-seeding the level's random source before each attack.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.client.overlays.bloodrage.BloodRageClientData;
import talvevio.coreeffects.client.overlays.combostrike.ComboStrikeClientData;
import talvevio.coreeffects.client.overlays.timerupture.TimeRuptureClientData;
import talvevio.coreeffects.registry.ModEffects;

/** J29-J32, J41: effects that act on the player's hits. */
class HitEffectsTest {
    /**
     * A seed whose first roll passes the proc check.
     */
    private static final long ROLL_HIT = 4096; // first nextFloat 0.098 (< 0.35)
    /**
     * A seed whose first roll fails the proc check.
     */
    private static final long ROLL_MISS = 0; // first nextFloat 0.731

    private Launcher.Game game;
    private ServerPlayer player;
    private Monster zombie;

    @BeforeEach
    void start() {
        game = Host.start();
        player = game.player();
        // Base attack 2.0, so each effect's multiplier can be read straight from the health lost.
        player.m_21051_(Attributes.f_22281_).setBaseValue(2.0D);
        zombie = newZombie();
    }

    private Monster newZombie() {
        // Spawned away from the player, in the player's own level. A new zombie avoids another
        // zombie's invulnerability.
        return Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 2, 64, 0);
    }

    private void give(MobEffect effect, int duration, int amplifier) {
        player.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    /** Attacks the zombie, waits out its invulnerability and returns the health it lost. */
    private float hit() {
        float lost = hit(zombie);
        game.server().tick(10);
        return lost;
    }

    /**
     * Returns the health lost without waiting, for checks that must land on an exact tick.
     */
    private float hit(Monster target) {
        float before = target.m_21223_();
        player.attack(target);
        return before - target.m_21223_();
    }

    private double attackSpeed() {
        return player.m_21133_(Attributes.f_22283_);
    }

    @Test
    void j29_infernoOrbFromEmptyOffhandBoostsNextHit() {
        give(ModEffects.INFERNO.get(), 2000, 1);
        assertEquals(2.0F, hit(), 1e-4); // grants the orb
        // Amplifier 1 is level 2, so the spent orb multiplies the hit by 1.8.
        assertEquals(3.6F, hit(), 1e-4); // spends it: x (1 + 0.4 x 2)
        Level.Sound boom = player.m_9236_().sounds.get(player.m_9236_().sounds.size() - 1);
        assertEquals(SoundEvents.f_11913_, boom.sound());
        assertEquals(1.2F, boom.pitch(), 1e-6);
        // This hit, with no orb to spend, grants one again. That is why the next hit is boosted.
        assertEquals(2.0F, hit(), 1e-4); // the spending hit granted none
        zombie.m_20254_(5);
        assertEquals(4.4F, hit(), 1e-4); // burning target: x (1 + 0.6 x 2)
    }

    @Test
    void infernoGrantsNoOrbWithoutTheEffect() {
        // A hit with no effect active leaves no orb, so the first hit after the effect is given is
        // plain: 2.0, then 2.8 (×1.4 at level 1).
        hit();
        give(ModEffects.INFERNO.get(), 2000, 0);
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(2.8F, hit(), 1e-4);
    }

    @Test
    void j30_comboStrikeEveryThirdHitAndCountReachesClient() {
        give(ModEffects.COMBO_STRIKE.get(), 2000, 1);
        assertEquals(2.0F, hit(), 1e-4);
        // The client sees the hit count after each hit.
        assertEquals(1, ComboStrikeClientData.getCurrentHits());
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(2, ComboStrikeClientData.getCurrentHits());
        assertEquals(2.56F, hit(), 1e-4); // x (1 + 0.14 x 2)
        // The count goes back to 0 after the third hit.
        assertEquals(0, ComboStrikeClientData.getCurrentHits());
    }

    @Test
    void comboStrikeIgnoresZeroDamageAndRestartsWhenTheEffectEnds() {
        give(ModEffects.COMBO_STRIKE.get(), 2000, 0);
        hit();
        hit();
        // Removing the effect sends a count of 0 to the client.
        player.m_21195_(ModEffects.COMBO_STRIKE.get());
        assertEquals(0, ComboStrikeClientData.getCurrentHits());
        give(ModEffects.COMBO_STRIKE.get(), 2000, 0);
        player.m_21051_(Attributes.f_22281_).setBaseValue(0.0D);
        // A hit that does no damage is not counted, so three more hits are needed before the
        // bonus: 2 × 1.14 = 2.28.
        hit();
        player.m_21051_(Attributes.f_22281_).setBaseValue(2.0D);
        assertEquals(0, ComboStrikeClientData.getCurrentHits());
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(2.28F, hit(), 1e-4);
    }

    @Test
    void j31_echoImpactBoostsHitAndAddsExplosiveDamage() {
        give(ModEffects.ECHO_IMPACT.get(), 2000, 0);
        game.server().tick(21); // the cooldown counts from tick 0
        int particles = player.m_9236_().particles.size();
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        // 2 x 1.5 = 3, then the explosive 5 hits inside the invulnerability window: 5 - 2 more
        assertEquals(6.0F, hit(), 1e-4);
        // Exactly one particle entry is added, holding 15 particles.
        assertEquals(particles + 1, player.m_9236_().particles.size());
        assertEquals(15, player.m_9236_().particles.get(particles).count());
    }

    @Test
    void echoImpactCooldownStartsOnlyOnAProc() {
        give(ModEffects.ECHO_IMPACT.get(), 2000, 0);
        game.server().tick(21);
        player.m_9236_().f_46441_.setSeed(ROLL_MISS);
        assertEquals(2.0F, hit(), 1e-4); // missed roll: no cooldown started
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        assertEquals(6.0F, hit(), 1e-4); // proc, 10 ticks later
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        assertEquals(2.0F, hit(), 1e-4); // 10 ticks after the proc
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        // The invulnerability window is not waited out here, so this check happens exactly 20
        // ticks after the proc.
        assertEquals(2.0F, hit(zombie), 1e-4); // 20 ticks after: still cooling down
        game.server().tick(1);
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        // The old zombie was hit a tick ago and is still invulnerable, so a new zombie takes this
        // proc.
        assertEquals(6.0F, hit(newZombie()), 1e-4); // 21 ticks after
    }

    @Test
    void echoImpactCooldownKeepsTheGameTimeAcrossARespawn() {
        give(ModEffects.ECHO_IMPACT.get(), 2000, 0);
        game.server().tick(21);
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        assertEquals(6.0F, hit(), 1e-4); // proc at game time 21
        game.server().tick(100);

        // The proc's cooldown is stored as game time, now 110 ticks in the past, so the new player
        // procs at once.
        player = game.server().respawn(player, true); // its tick counter starts again from 0
        // The respawned player is a new entity. Its base attack and effect have to be set again.
        player.m_21051_(Attributes.f_22281_).setBaseValue(2.0D);
        give(ModEffects.ECHO_IMPACT.get(), 2000, 0);
        player.m_9236_().f_46441_.setSeed(ROLL_HIT);
        assertEquals(6.0F, hit(newZombie()), 1e-4);
    }

    @Test
    void j32_timeRuptureStoresDamageAndReleasesItAfterTheWindow() {
        give(ModEffects.TIME_RUPTURE.get(), 2000, 1);
        long start = player.m_9236_().m_46467_();
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(1, TimeRuptureClientData.getHitCount());
        // Amplifier 1 stores 2 × 0.28 = 0.56 per hit, 1.12 after two.
        assertEquals(0.56F, TimeRuptureClientData.getAccumulatedDamage(), 1e-4);
        assertEquals(start + 100, TimeRuptureClientData.getWindowExpireGameTime());
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(2, TimeRuptureClientData.getHitCount());
        assertEquals(1.12F, TimeRuptureClientData.getAccumulatedDamage(), 1e-4);
        // Two hits took 20 ticks, so 79 more reach start + 99, and the window is not over yet.
        game.server().tick(79); // window ends at start + 100
        assertFalse(TimeRuptureClientData.isBurstReady());
        game.server().tick(1);
        assertTrue(TimeRuptureClientData.isBurstReady());
        // When the window closes, the burst becomes ready and the expiry time resets to 0.
        assertEquals(0L, TimeRuptureClientData.getWindowExpireGameTime());
        // The burst adds the stored 1.12 to the 2.0 hit, then clears the count and the store.
        assertEquals(3.12F, hit(), 1e-4);
        assertEquals(0, TimeRuptureClientData.getHitCount());
        assertFalse(TimeRuptureClientData.isBurstReady());
        assertEquals(0.0F, TimeRuptureClientData.getAccumulatedDamage());
        long next = player.m_9236_().m_46467_();
        assertEquals(2.0F, hit(), 1e-4); // the hit after the burst opens a new window
        assertEquals(next + 100, TimeRuptureClientData.getWindowExpireGameTime());
    }

    @Test
    void timeRuptureDropsStoredDamageWhenTheEffectEnds() {
        give(ModEffects.TIME_RUPTURE.get(), 50, 0);
        hit();
        // The 50-tick effect runs out during these ticks and its stored hit is dropped. Under the
        // new effect the first hit is plain and the count starts again at 1.
        game.server().tick(100);
        give(ModEffects.TIME_RUPTURE.get(), 2000, 0);
        assertEquals(2.0F, hit(), 1e-4);
        assertEquals(1, TimeRuptureClientData.getHitCount());
    }

    @Test
    void j41_bloodRageStacksRaiseAttackSpeedAndReachTheClient() {
        give(ModEffects.BLOOD_RAGE.get(), 20, 4);
        hit();
        // Amplifier 4 is level 5, so each stack adds 0.032 × 5 / 10 = 0.016 to the 4.0 attack
        // speed.
        assertEquals(4.0D * (1 + 0.032 * 5 / 10), attackSpeed(), 1e-9);
        hit();
        // Every hit renews the duration to 100. The 10-tick wait inside hit() leaves 90.
        assertEquals(90, player.m_21124_(ModEffects.BLOOD_RAGE.get()).m_19557_()); // renewed to 100
        // A direct attack with no wait, so the expiry read next is exactly now + 100.
        player.attack(zombie);
        assertEquals(4.0D * (1 + 3 * 0.032 * 5 / 10), attackSpeed(), 1e-9);
        assertEquals(3, BloodRageClientData.getStacks());
        assertEquals(player.m_9236_().m_46467_() + 100, BloodRageClientData.getExpireGameTime());
    }

    @Test
    void bloodRageCapsAtFifteenAndClearsAfterTheLastAttackOrWithTheEffect() {
        give(ModEffects.BLOOD_RAGE.get(), 2000, 9);
        // 16 attacks stop at 15 stacks. At amplifier 9 each stack adds 0.032, so speed is 4 ×
        // 1.48.
        for (int i = 0; i < 16; i++) {
            player.attack(zombie);
        }
        assertEquals(15, BloodRageClientData.getStacks());
        assertEquals(4.0D * (1 + 15 * 0.032), attackSpeed(), 1e-9);
        game.server().tick(50);
        player.attack(zombie);
        // The attack 50 ticks in restarts the 100-tick expiry. Stacks stay through 99 ticks and
        // clear on the 100th, while the effect itself stays active.
        game.server().tick(99);
        assertEquals(15, BloodRageClientData.getStacks());
        game.server().tick(1);
        assertEquals(0, BloodRageClientData.getStacks());
        assertEquals(4.0D, attackSpeed(), 1e-9);
        assertTrue(player.m_21023_(ModEffects.BLOOD_RAGE.get()));
        player.attack(zombie);
        // Removing the effect clears the stacks immediately. The attack before it exists only so
        // that there is a stack to clear.
        player.m_21195_(ModEffects.BLOOD_RAGE.get());
        assertEquals(0, BloodRageClientData.getStacks());
        assertEquals(4.0D, attackSpeed(), 1e-9);
        player.attack(zombie); // no effect: no stack
        assertEquals(0, BloodRageClientData.getStacks());
        assertEquals(4.0D, attackSpeed(), 1e-9);
    }

    @Test
    void bloodRageStacksAndComboCountStayWhenTheEffectIsRenewed() {
        give(ModEffects.BLOOD_RAGE.get(), 2000, 9);
        give(ModEffects.COMBO_STRIKE.get(), 2000, 0);
        hit();
        hit();
        // A renewal with the same amplifier keeps both the blood rage stacks and the combo count.
        // The next hit is still the third combo hit: 2 × 1.14.
        give(ModEffects.BLOOD_RAGE.get(), 4000, 9);
        give(ModEffects.COMBO_STRIKE.get(), 4000, 0);
        assertEquals(2, BloodRageClientData.getStacks());
        assertEquals(4.0D * (1 + 2 * 0.032), attackSpeed(), 1e-9);
        assertEquals(2.28F, hit(), 1e-4); // still the third hit
    }
}
