/*
 * Checks effects that act as the server ticks: damage over time, the doomed fuse and burst, the
 * abyssal pull on players, the shadow mark on nearby monsters, and two effects that feed a
 * modifier into the attribute-core melee damage percent. Each test starts a game, gives an effect
 * with a chosen duration and amplifier, and advances the server by counted ticks, so each assert
 * is tied to the effect's remaining ticks at that moment. Hurts are seen through a LivingHurtEvent
 * listener, sounds and particles through the level's recorded lists, and pulls through each
 * player's movement vector.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J02–J09: effects that act each tick, driven by the server tick. */
class TickingEffectsTest {
    /**
     * Tolerance for attribute values that are products of doubles, such as 400 x 0.00025 x 2.
     */
    private static final double EPS = 1e-9;

    /** Records "amount type" of every hurt the target takes. */
    private static List<String> hurts(LivingEntity target) {
        // The listener on the global bus appends "amount msgId" for each LivingHurtEvent aimed at
        // this target, for example "2.0 magic"; the list fills while ticks run, after this method
        // has returned.
        List<String> out = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (e.getEntity() == target) out.add(e.getAmount() + " " + e.getSource().type().msgId());
        });
        return out;
    }

    private static void give(LivingEntity e, MobEffect effect, int duration, int amplifier) {
        e.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    private static double melee(Player p) {
        // Reads the player's value of the attribute-core melee damage percent, where thorns power
        // and hexdrinker put their bonus.
        return p.m_21133_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
    }

    private static long count(Level level, Object what) {
        // Matches the object by identity against both recorded sounds and recorded particles, so
        // one helper counts either kind.
        return level.sounds.stream().filter(s -> s.sound() == what).count()
                + level.particles.stream().filter(p -> p.type() == what).count();
    }

    /** Ticks a damage-over-time effect and returns the health after each of the given tick counts. */
    private static List<Float> healthAfter(Supplier<MobEffect> effect, int duration, int amplifier, List<String> hurtsOut, int... steps) {
        // Steps are relative: each number is further ticks after the previous step, so 1, 19, 1
        // reads at ticks 1, 20 and 21.
        Launcher.Game game = Host.start();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 0, 0, 0);
        List<String> h = hurts(zombie);
        give(zombie, effect.get(), duration, amplifier);
        List<Float> out = new ArrayList<>();
        for (int n : steps) {
            game.server().tick(n);
            out.add(zombie.m_21223_());
        }
        // The hurt strings go into the caller's list because the return value is already taken by
        // the health list.
        hurtsOut.addAll(h);
        return out;
    }

    @Test
    void j02_bleedingDealsMagicDamageOnceASecond() {
        List<String> h = new ArrayList<>();
        // duration 60, amplifier 1: 2 magic damage at remaining 60, 40 and 20; nothing at 0 or after.
        assertEquals(List.of(18F, 18F, 16F, 14F, 14F), healthAfter(ModEffects.BLEEDING, 60, 1, h, 1, 19, 1, 20, 40));
        // Each pulse deals amplifier + 1: 2 magic here at amplifier 1, 3 magic at amplifier 2
        // below, and 1 freeze at amplifier 0 for frozen.
        assertEquals(List.of("2.0 magic", "2.0 magic", "2.0 magic"), h);
    }

    @Test
    void j03_poisonDealsMagicDamageOnceASecond() {
        List<String> h = new ArrayList<>();
        // duration 40, amplifier 2: 3 magic damage at remaining 40 and 20.
        assertEquals(List.of(17F, 17F, 14F, 14F), healthAfter(ModEffects.POISON, 40, 2, h, 1, 19, 1, 40));
        assertEquals(List.of("3.0 magic", "3.0 magic"), h);
    }

    @Test
    void j04_frozenDealsFreezeDamageEveryFortyTicks() {
        List<String> h = new ArrayList<>();
        // duration 80, amplifier 0: 1 freeze damage at remaining 80 and 40, not at 60.
        assertEquals(List.of(19F, 19F, 18F, 18F), healthAfter(ModEffects.FROZEN, 80, 0, h, 1, 39, 1, 60));
        assertEquals(List.of("1.0 freeze", "1.0 freeze"), h);
    }

    @Test
    void j05_doomedFusesThenExplodesOnEverythingInItsBox() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer player = game.player();
        player.m_6034_(1.5, 0, 0);
        Monster doomed = Host.spawn(EntityType.ZOMBIE, level, 0, 0, 0);
        Monster far = Host.spawn(EntityType.ZOMBIE, level, 2.2, 0, 0); // box starts at 1.9, beyond 0.3 + 1.5
        List<String> h = hurts(doomed);
        // Duration 210 puts 10 silent ticks ahead of the last 200, where the fuse sound starts.
        give(doomed, ModEffects.DOOMED.get(), 210, 1);

        game.server().tick(10); // remaining 210..201: above the last 200, silent
        assertEquals(0, count(level, SoundEvents.f_11837_));
        game.server().tick(1); // remaining 200
        assertEquals(1, count(level, SoundEvents.f_11837_));
        game.server().tick(198); // down to remaining 2
        // The fuse sound plays once every 10 ticks from remaining 200 down to 10, which is 20
        // plays, with no explosion sound and no damage yet.
        assertEquals(20, count(level, SoundEvents.f_11837_));
        assertEquals(0, count(level, SoundEvents.f_11913_));
        assertEquals(20F, doomed.m_21223_());

        game.server().tick(1); // remaining 1: the burst
        assertEquals(20, count(level, SoundEvents.f_11837_));
        assertEquals(1, count(level, SoundEvents.f_11913_));
        assertEquals(1, count(level, ParticleTypes.f_123813_));
        // This particle kind is counted by summing each entry's count, 16 in all, not by entries.
        assertEquals(16, level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123762_).mapToInt(Level.Particle::count).sum());
        // amplifier 1: 10% of max health 20 = 2, generic damage, to itself and the player beside it.
        assertEquals(List.of("2.0 generic"), h);
        assertEquals(18F, doomed.m_21223_());
        assertEquals(18F, player.m_21223_());
        assertEquals(20F, far.m_21223_());
        // The burst removes the effect, so 20 further ticks bring no second explosion sound.
        assertNull(doomed.m_21124_(ModEffects.DOOMED.get()));
        game.server().tick(20);
        assertEquals(1, count(level, SoundEvents.f_11913_));
    }

    @Test
    void j06_abyssalGraspPullsSurvivalPlayersEvery160Ticks() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer player = game.player();
        player.m_6034_(5, 0, 0);
        Monster grasp = Host.spawn(EntityType.ZOMBIE, level, 0, 0, 0);
        // Duration 320 puts the pulls on remaining 320 and 160, exactly 160 ticks apart.
        give(grasp, ModEffects.ABYSSAL_GRASP.get(), 320, 0);

        game.server().tick(1); // remaining 320
        // half range: strength 1.8 + 0.5 * 0.8 = 2.2 toward the zombie, lift 0.25
        assertVec(-2.2, 0.25, 0, player.m_20184_());
        // Clearing the vector first shows the 159 ticks in between add no pull.
        player.m_20256_(Vec3.ZERO);
        game.server().tick(159);
        assertVec(0, 0, 0, player.m_20184_());
        game.server().tick(1); // remaining 160
        assertVec(-2.2, 0.25, 0, player.m_20184_());
    }

    @Test
    void abyssalGraspSkipsCreativeSpectatorFarAndOverheadPlayersAndScales() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer low = game.player();
        low.m_6034_(0, -2, 10); // 2 below: the bigger lift; full range
        ServerPlayer creative = Host.join(game, 3, 0, 0);
        creative.setGameMode(Player.GameMode.CREATIVE);
        ServerPlayer spectator = Host.join(game, -3, 0, 0);
        spectator.setGameMode(Player.GameMode.SPECTATOR);
        ServerPlayer far = Host.join(game, 10.7, 0, 0); // box from 10.4, outside 0.3 + 10
        ServerPlayer above = Host.join(game, 0, 2.5, 0);
        Monster grasp = Host.spawn(EntityType.ZOMBIE, level, 0, 0, 0);
        // Amplifier 2 adds 0.7 to the strength over amplifier 0; only low, 10 blocks out along z
        // and 2 below, is pulled.
        give(grasp, ModEffects.ABYSSAL_GRASP.get(), 160, 2);

        game.server().tick(1);
        // full range, amplifier 2: 1.8 + 0.8 + 0.7 = 3.3; target 2.975 above: lift 0.35
        assertVec(0, 0.35, -3.3, low.m_20184_());
        // Creative and spectator modes, a box beyond 10, and standing 2.5 above each leave the
        // vector at zero.
        for (ServerPlayer p : List.of(creative, spectator, far, above)) {
            assertVec(0, 0, 0, p.m_20184_());
        }
    }

    @Test
    void j07_shadowMarkBoostsHitsOnTheMarkedMonster() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer player = game.player();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, level, 3, 0, 0);
        give(player, ModEffects.SHADOW_MARK.get(), 200, 0);

        game.server().tick(1); // remaining 200: the roll marks the zombie
        player.attack(zombie); // 1 × 1.5
        // The amplifier-0 mark multiplies the 1-point hit by 1.5.
        assertEquals(18.5F, zombie.m_21223_(), 1e-6);
        // Mark particles come only when the player's tick count is a multiple of 10: none after 9
        // ticks, one entry of 6 at tick 10, placed 0.5 above 1.95, and a second at tick 20.
        game.server().tick(8);
        assertEquals(0, count(level, ParticleTypes.f_123745_));
        game.server().tick(1); // player tickCount 10
        List<Level.Particle> marks = level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123745_).toList();
        assertEquals(1, marks.size());
        assertEquals(6, marks.get(0).count());
        assertEquals(1.95 + 0.5, marks.get(0).y(), 1e-6);
        game.server().tick(10);
        assertEquals(2, count(level, ParticleTypes.f_123745_));
    }

    @Test
    void shadowMarkEndsWithTheEffect() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 3, 0, 0);
        give(player, ModEffects.SHADOW_MARK.get(), 200, 0);
        game.server().tick(1); // marks the zombie
        // Removing the effect drops the mark; the new 250-tick effect cannot mark again before
        // remaining 200, and the zombie is 50 away anyway, so the hit is a plain 1.
        player.m_21195_(ModEffects.SHADOW_MARK.get());

        zombie.m_6034_(50, 0, 0);
        give(player, ModEffects.SHADOW_MARK.get(), 250, 0);
        game.server().tick(1); // remaining 250: no roll yet
        player.attack(zombie);
        assertEquals(19.0F, zombie.m_21223_(), 1e-6);
    }

    @Test
    void shadowMarkKeepsItsMarkThroughARenewalAndTheClientsOwnTick() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, game.server().m_129783_(), 3, 0, 0);
        give(player, ModEffects.SHADOW_MARK.get(), 200, 0);
        game.server().tick(1); // marks the zombie
        // Renewing to 250 while marked must keep the mark.
        give(player, ModEffects.SHADOW_MARK.get(), 250, 0);

        // The game's client ticks the effect on its copy of the player too, here with no monster near.
        zombie.m_6034_(50, 0, 0);
        // The client's tick and a direct m_6742_ call on the client's player run with no monster
        // nearby, yet the server-side mark still gives the 1.5 afterwards.
        game.client().tick();
        ModEffects.SHADOW_MARK.get().m_6742_(game.client().f_91074_, 0);
        zombie.m_6034_(3, 0, 0);
        player.attack(zombie);
        assertEquals(18.5F, zombie.m_21223_(), 1e-6);
    }

    @Test
    void shadowMarkRollsEvery100TicksOnlyOnMonstersInRangeWhileTheEffectLasts() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.server().m_129783_();
        ServerPlayer player = game.player();
        Monster far = Host.spawn(EntityType.ZOMBIE, level, 7.7, 0, 0); // box from 7.4, beyond 0.3 + 7
        LivingEntity wolf = Host.spawn(EntityType.WOLF, level, 1, 0, 0); // not a monster
        give(player, ModEffects.SHADOW_MARK.get(), 300, 2);

        game.server().tick(1); // remaining 300: nothing markable
        // Neither the far zombie, just outside 7, nor the wolf, which is not a monster, was
        // marked, so each takes a plain 1.
        player.attack(far);
        player.attack(wolf);
        assertEquals(19F, far.m_21223_());
        assertEquals(19F, wolf.m_21223_());

        Monster near = Host.spawn(EntityType.ZOMBIE, level, 2, 0, 0);
        game.server().tick(99); // remaining 201: no roll yet
        player.attack(near);
        assertEquals(19F, near.m_21223_());
        game.server().tick(11); // remaining 200 marked it; hurt window over
        player.attack(near); // amplifier 2: × 2.0
        assertEquals(17F, near.m_21223_());

        near.m_6034_(20, 0, 0);
        game.server().tick(90); // remaining 100: no monster in range, mark dropped
        near.m_6034_(2, 0, 0);
        // With the mark dropped at remaining 100, this hit is a plain 1.
        player.attack(near);
        assertEquals(16F, near.m_21223_());

        // Renewing to 300 marks again within the next tick, as 300 is a roll point too; rolls come
        // at remaining 300, 200 and 100.
        give(player, ModEffects.SHADOW_MARK.get(), 300, 2);
        game.server().tick(11); // remaining 300 marked it again
        player.attack(near);
        assertEquals(14F, near.m_21223_());
        // Removing the effect ends the bonus even though near is still in range.
        player.m_21195_(ModEffects.SHADOW_MARK.get());
        game.server().tick(11);
        player.attack(near); // no effect: plain hit
        assertEquals(13F, near.m_21223_());
    }

    @Test
    void j08_thornsPowerTurnsThornsIntoMeleeDamage() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        player.m_21051_(AttributeInit.THORNS.get()).setBaseValue(400);
        give(player, ModEffects.THORNS_POWER.get(), 100, 1);

        game.server().tick(1); // 400 × 0.00025 × 2
        assertEquals(0.2, melee(player), EPS);
        // The modifier is recomputed only every 10 ticks of remaining duration, so doubled thorns
        // shows only at remaining 90: 800 x 0.00025 x 2 = 0.4.
        player.m_21051_(AttributeInit.THORNS.get()).setBaseValue(800);
        game.server().tick(9);
        assertEquals(0.2, melee(player), EPS);
        game.server().tick(1); // remaining 90
        assertEquals(0.4, melee(player), EPS);
        // Removal takes the bonus off at once, with no tick in between.
        player.m_21195_(ModEffects.THORNS_POWER.get());
        assertEquals(0.0, melee(player), EPS);
    }

    @Test
    void thornsPowerBonusFollowsThornsAndLeavesOnExpiry() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        give(player, ModEffects.THORNS_POWER.get(), 30, 0);
        game.server().tick(1); // no thorns: no modifier at all
        // With zero thorns the effect adds no modifier at all rather than a zero one, looked up by
        // its UUID.
        assertNull(player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get()).m_22111_(
                talvevio.coreeffects.effects.beneficial.ThornsPowerEffect.getModifierUuid()));
        player.m_21051_(AttributeInit.THORNS.get()).setBaseValue(200);
        game.server().tick(10); // remaining 20
        // 200 x 0.00025 x 1 = 0.05 at amplifier 0.
        assertEquals(0.05, melee(player), EPS);
        game.server().tick(18); // remaining 2
        assertEquals(0.05, melee(player), EPS);
        game.server().tick(1); // remaining 1: expires
        assertNull(player.m_21124_(ModEffects.THORNS_POWER.get()));
        // Expiry takes the modifier with it.
        assertEquals(0.0, melee(player), EPS);
    }

    @Test
    void j09_hexdrinkerCountsOtherBeneficialEffects() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        give(player, ModEffects.FEATHER_STEP.get(), 1000, 0);
        give(player, ModEffects.WITHER_RESISTANCE.get(), 1000, 0);
        give(player, ModEffects.FROZEN.get(), 1000, 0); // harmful: not counted
        // Frozen is harmful and hexdrinker does not count itself, so two buffs are counted.
        give(player, ModEffects.HEXDRINKER.get(), 100, 1);

        game.server().tick(1); // 2 buffs × level 2 × 0.06
        assertEquals(0.24, melee(player), EPS);
        // With one buff fewer, the value holds until the next 10-tick update at remaining 90: 1 x
        // 2 x 0.06 = 0.12.
        player.m_21195_(ModEffects.FEATHER_STEP.get());
        game.server().tick(9);
        assertEquals(0.24, melee(player), EPS);
        game.server().tick(1); // remaining 90
        assertEquals(0.12, melee(player), EPS);
        player.m_21195_(ModEffects.HEXDRINKER.get());
        assertEquals(0.0, melee(player), EPS);
    }

    @Test
    void hexdrinkerDropsItsBonusWithoutBuffsAndOnExpiry() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        give(player, ModEffects.HEXDRINKER.get(), 30, 0);
        give(player, ModEffects.FEATHER_STEP.get(), 1000, 0);
        game.server().tick(1);
        assertEquals(0.06, melee(player), EPS);
        // With no other beneficial effect, the update at remaining 20 removes the modifier; the
        // one at 10 restores 0.06 once feather step is back.
        player.m_21195_(ModEffects.FEATHER_STEP.get());
        game.server().tick(10); // remaining 20: no other buff, modifier taken off
        assertEquals(0.0, melee(player), EPS);
        give(player, ModEffects.FEATHER_STEP.get(), 1000, 0);
        game.server().tick(10); // remaining 10
        assertEquals(0.06, melee(player), EPS);
        game.server().tick(9); // remaining 1: expires
        assertNull(player.m_21124_(ModEffects.HEXDRINKER.get()));
        assertEquals(0.0, melee(player), EPS);
    }

    /**
     * Compares each component to within 1e-6 and names the component and the whole vector in the
     * failure message.
     */
    private static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, 1e-6, "x of " + v);
        assertEquals(y, v.f_82480_, 1e-6, "y of " + v);
        assertEquals(z, v.f_82481_, 1e-6, "z of " + v);
    }
}
