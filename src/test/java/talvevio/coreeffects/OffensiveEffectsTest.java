/*
 * Gives the server's player an offensive effect, has it hit a zombie spawned two blocks away, and
 * checks what the zombie carries afterwards: the given effect's remaining ticks and amplifier, its
 * fire ticks, or its blocked healing. The setup calls Host.start and spawns a new zombie before
 * each test. Later hits within a test rely either on server ticks passing between them or on
 * clearing the zombie's f_19802_ first, and the refresh test reads exact remaining durations, so
 * the tick counts between hits are part of what it checks.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J33-J39: an attacker's offensive effect gives whoever it hurts an effect (or fire). */
class OffensiveEffectsTest {
    private Launcher.Game game;
    private ServerPlayer player;
    private Monster zombie;

    @BeforeEach
    void start() {
        game = Host.start();
        player = game.player();
        zombie = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 2, 0, 0);
    }

    /**
     * Every effect given here lasts 2000 ticks, longer than any test in this class runs, so only
     * the amplifier matters.
     */
    private void give(LivingEntity e, MobEffect effect, int amplifier) {
        e.m_7292_(new MobEffectInstance(effect, 2000, amplifier));
    }

    /** Asserts the zombie's effect, its remaining duration and amplifier. */
    private void assertEffect(MobEffect effect, int duration, int amplifier) {
        MobEffectInstance inst = zombie.m_21124_(effect);
        assertEquals(duration, inst.m_19557_(), effect.toString());
        assertEquals(amplifier, inst.m_19564_(), effect.toString());
    }

    /**
     * The zombie must end at 19 of 20, the same as a plain hit, so the offensive effect adds no
     * damage of its own; the given effect must carry the same amplifier 1 as the offensive one.
     */
    private void hitGives(MobEffect offensive, MobEffect given, int duration) {
        give(player, offensive, 1);
        player.attack(zombie);
        assertEquals(19.0F, zombie.m_21223_());
        assertEffect(given, duration, 1);
    }

    @Test
    void j33_toxicHitsGivePoisonFor120Ticks() {
        hitGives(ModEffects.TOXIC.get(), MobEffects.f_19614_, 120);
    }

    @Test
    void j34_witheringHitsGiveWitherFor100Ticks() {
        hitGives(ModEffects.WITHERING.get(), MobEffects.f_19615_, 100);
    }

    @Test
    void j35_incendiaryHitsSetTheTargetOnFireFor4Seconds() {
        give(player, ModEffects.INCENDIARY.get(), 0);
        player.attack(zombie);
        // 80 ticks is 4 seconds at 20 ticks a second.
        assertEquals(80, zombie.m_20094_());
    }

    @Test
    void j36_starvingHitsGiveRavenousHungerFor240Ticks() {
        hitGives(ModEffects.STARVING.get(), ModEffects.RAVENOUS_HUNGER.get(), 240);
    }

    @Test
    void j37_cursingHitsGiveCursedFor160TicksAndTheCursedCannotHeal() {
        hitGives(ModEffects.CURSING.get(), ModEffects.CURSED.get(), 160);
        // While cursed, m_5634_(1.0F) leaves the 19 unchanged; once the 160 ticks have run out the
        // same call brings it back to 20.
        zombie.m_5634_(1.0F);
        assertEquals(19.0F, zombie.m_21223_());
        game.server().tick(160);
        assertNull(zombie.m_21124_(ModEffects.CURSED.get()));
        zombie.m_5634_(1.0F);
        assertEquals(20.0F, zombie.m_21223_());
    }

    @Test
    void j38_bleedingTouchHitsGiveBleedingFor60Ticks() {
        hitGives(ModEffects.BLEEDING_TOUCH.get(), ModEffects.BLEEDING.get(), 60);
    }

    @Test
    void j39_doombringerDoomsForTenSecondsAndNeverRefreshesARunningDoom() {
        hitGives(ModEffects.DOOMBRINGER.get(), ModEffects.DOOMED.get(), 200);
        // 190 of the 200 ticks have passed, so 10 remain; a second hit at the higher amplifier 2
        // leaves both the 10 ticks and amplifier 1 in place, unlike the stronger-replaces rule the
        // refresh test shows for poison and bleeding.
        game.server().tick(190);
        give(player, ModEffects.DOOMBRINGER.get(), 2);
        player.attack(zombie);
        assertEffect(ModEffects.DOOMED.get(), 10, 1);
    }

    /** Same effect, same strength: no refresh above 20 ticks left; refresh at 20 or less; a stronger one replaces. */
    @Test
    void effectsAreRefreshedOnlyNearTheirEndOrWhenStronger() {
        // Toxic gives 120 ticks of poison and bleeding touch 60 of bleeding; after 39 ticks they
        // stand at 81 and 21, both above 20, so the second hit changes neither.
        give(player, ModEffects.TOXIC.get(), 0);
        give(player, ModEffects.BLEEDING_TOUCH.get(), 0);
        player.attack(zombie);
        game.server().tick(39);
        hitAfterInvulnerability();
        assertEffect(MobEffects.f_19614_, 81, 0);
        assertEffect(ModEffects.BLEEDING.get(), 21, 0);
        // One more tick brings them to 80 and 20: bleeding, now at the 20-tick limit, is reset to
        // 60, while poison at 80 stays.
        game.server().tick(1);
        hitAfterInvulnerability();
        assertEffect(MobEffects.f_19614_, 80, 0);
        assertEffect(ModEffects.BLEEDING.get(), 60, 0);

        // Amplifier 1 beats 0, so after 5 more ticks (75 and 55 left) the hit replaces both with
        // full-length amplifier 1 instances, 120 and 60.
        give(player, ModEffects.TOXIC.get(), 1);
        give(player, ModEffects.BLEEDING_TOUCH.get(), 1);
        game.server().tick(5);
        hitAfterInvulnerability();
        assertEffect(MobEffects.f_19614_, 120, 1);
        assertEffect(ModEffects.BLEEDING.get(), 60, 1);
    }

    /**
     * Zeroes f_19802_ on the zombie first so that, as the method's name says, a hit made before
     * its invulnerability would end still lands.
     */
    private void hitAfterInvulnerability() {
        zombie.f_19802_ = 0;
        player.attack(zombie);
    }

    /** Fire is only set when the target burns for less than 70 ticks. */
    @Test
    void incendiaryDoesNotRelightALongFire() {
        give(player, ModEffects.INCENDIARY.get(), 0);
        // 70 is the smallest value left alone: the hit keeps it at 70, while at 69 the same hit
        // sets it to 80.
        zombie.setRemainingFireTicks(70);
        player.attack(zombie);
        assertEquals(70, zombie.m_20094_());
        zombie.setRemainingFireTicks(69);
        hitAfterInvulnerability();
        assertEquals(80, zombie.m_20094_());
    }

    /** Projectiles count through their shooter; no-damage hits, self hits and sourceless damage give nothing. */
    @Test
    void onlyDamagingHitsFromAnotherLivingAttackerApply() {
        give(player, ModEffects.TOXIC.get(), 0);
        give(player, ModEffects.CURSING.get(), 0);
        // A player hitting itself gains neither poison nor cursed.
        player.attack(player);
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertFalse(player.m_21023_(ModEffects.CURSED.get()));

        zombie.m_6469_(zombie.m_269291_().m_269425_(), 2.0F);
        assertFalse(zombie.m_21023_(MobEffects.f_19614_));

        player.m_21051_(Attributes.f_22281_).setBaseValue(0.0D);
        game.server().tick(11);
        player.attack(zombie);
        assertFalse(zombie.m_21023_(MobEffects.f_19614_));

        game.server().tick(11);
        // The arrow is never added to the level; it only serves as the direct source, with the
        // player as its owner, and that is enough for both effects at amplifier 0.
        Arrow arrow = new Arrow(player.m_9236_(), player);
        zombie.m_6469_(zombie.m_269291_().m_269418_(arrow, player), 2.0F);
        assertEffect(MobEffects.f_19614_, 120, 0);
        assertEffect(ModEffects.CURSED.get(), 160, 0);
    }
}
