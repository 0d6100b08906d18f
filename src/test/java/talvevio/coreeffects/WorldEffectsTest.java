/*
 * Runs five mod effects (builders flight, piercing gaze, frost walker, magma walker and damnation
 * mark) on the server inside a Launcher.Game and checks what they do in the world. Before each
 * test, start() reassigns game, level and player from Host.start. The helpers place blocks with
 * flag 3, spawn zombies at y 0 and give effects at amplifier 1. Each test moves the server forward
 * with tick(n) and asserts at exact tick counts. Those counts are the timings under test, so
 * moving one by a single tick changes the result.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J13 builders_flight, J24 piercing_gaze, J27 frost_walker, J28 magma_walker, J40 damnation_mark. */
class WorldEffectsTest {
    /**
     * Reassigned by start() before every test; every helper below acts on these three fields.
     */
    private Launcher.Game game;
    private ServerLevel level;
    private ServerPlayer player;

    /**
     * Runs n server ticks in one call, so an assertion after it sees the state exactly n ticks
     * later.
     */
    private void tick(int n) {
        game.server().tick(n);
    }

    @BeforeEach
    void start() {
        game = Host.start();
        level = game.server().m_129783_();
        player = game.player();
    }

    /**
     * The exact states the tests place, so the assertEquals checks after a thaw require this state
     * to return, not just the same block.
     */
    private static final BlockState WATER = Blocks.f_49990_.m_49966_();
    private static final BlockState LAVA = Blocks.f_49991_.m_49966_();

    /**
     * Always at y 0; callers choose x and z, mostly block centres ending in .5.
     */
    private Monster zombie(double x, double z) {
        return Host.spawn(EntityType.ZOMBIE, level, x, 0, z);
    }

    private boolean mayFly() {
        return player.m_150110_().f_35936_;
    }

    private void give(MobEffect effect) {
        // A duration of 100000 ticks outlasts every test here, so the effect ends only when a test
        // removes it.
        player.m_7292_(new MobEffectInstance(effect, 100000, 1));
    }

    private void set(int x, int y, int z, BlockState state) {
        level.m_7731_(new BlockPos(x, y, z), state, 3);
    }

    private boolean is(int x, int y, int z, Block block) {
        // Compares the block only, not the full state: level-3 water still passes is(...,
        // f_49990_), as the sprint test relies on.
        return level.m_8055_(new BlockPos(x, y, z)).m_60713_(block);
    }

    /** A beacon at (0, 10, 0) over the given number of complete layers of the block. */
    private void beacon(int layers, Block base) {
        BlockPos pos = new BlockPos(0, 10, 0);
        level.m_7731_(pos, Blocks.BEACON.m_49966_(), 3);
        level.setBlockEntity(new BeaconBlockEntity(pos));
        // Layer y is the (2y+1) by (2y+1) square y blocks below the beacon. Layer 1 is 3 by 3 at
        // height 9 and layer 2 is 5 by 5 at height 8, both centred on x 0, z 0.
        for (int y = 1; y <= layers; y++)
            for (int dx = -y; dx <= y; dx++)
                for (int dz = -y; dz <= y; dz++) set(dx, 10 - y, dz, base.m_49966_());
    }

    @Test
    void j13_buildersFlightInBeaconAreaGrantsFlightBlocksHitsAndEndsOutside() {
        beacon(1, Blocks.f_50075_);
        player.m_6034_(20.5, 0, 0.5); // radius 10 + 10 x 1 layer = 20
        // Placed near the player so the same attack can be checked both inside and outside the
        // area.
        Monster zombie = zombie(22.5, 0.5);
        give(ModEffects.BUILDERS_FLIGHT.get());

        tick(39);
        assertFalse(mayFly()); // the area is checked every 40 ticks
        // The 40th tick runs the first check. The test expects x 20.5 to count as inside radius
        // 20, and the later x 21.5 as outside.
        tick(1);
        assertTrue(mayFly());
        // While flight is granted, attack returns false and the zombie keeps its 20.0.
        assertFalse(player.attack(zombie));
        assertEquals(20.0F, zombie.m_21223_());

        // Another listener slows breaking; a player flying in the area keeps the speed of the ground,
        // not the fifth of it that the game gives off the ground.
        player.m_150110_().f_35935_ = true;
        MinecraftForge.EVENT_BUS.register(new SlowBreaking(player));
        assertEquals(1.0F, player.breakSpeed(new BlockPos(20, 5, 0)));

        player.m_6034_(21.5, 0, 0.5);
        tick(40);
        assertFalse(mayFly());
        // Leaving the area also has to clear f_35935_, which was set true above, not only the flag
        // mayFly reads.
        assertFalse(player.m_150110_().f_35935_);
        // Outside the area hits land again and the zombie drops from 20.0 to 19.0.
        assertTrue(player.attack(zombie));
        assertEquals(19.0F, zombie.m_21223_());
        // Outside the area both the off-ground fifth and the listener's half apply: 1.0 / 5 / 2 =
        // 0.1.
        assertEquals(0.1F, player.breakSpeed(new BlockPos(20, 5, 0)));
    }

    /** A listener before the mod's that halves one player's break speed. */
    public record SlowBreaking(ServerPlayer player) {
        @SubscribeEvent(priority = EventPriority.HIGH)
        public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
            // Compared by identity, so only this test's player is slowed and other players' events
            // pass unchanged.
            if (event.getEntity() == player) event.setNewSpeed(event.getOriginalSpeed() / 2);
        }
    }

    @Test
    void j13_flightNeedsWholeLayersAndOnlyGrantedFlightIsTaken() {
        beacon(2, Blocks.f_50090_);
        set(1, 9, 1, Blocks.STONE.m_49966_()); // a gap in layer 1: no level at all
        // Offsets of 30 on x and 29 on z. The later assertTrue needs these to fall inside the
        // radius of 30 when it is measured per axis. They are outside the 20 of one layer.
        player.m_6034_(30.5, 0, -29.5);
        give(ModEffects.BUILDERS_FLIGHT.get());
        tick(40);
        assertFalse(mayFly());

        set(1, 9, 1, Blocks.f_50721_.m_49966_()); // two layers: radius 30
        tick(40);
        assertTrue(mayFly());
        // Removing the effect takes flight away at once, without waiting for the next 40-tick
        // check.
        player.m_21195_(ModEffects.BUILDERS_FLIGHT.get());
        assertFalse(mayFly());

        player.m_150110_().f_35936_ = true; // flight from elsewhere
        give(ModEffects.BUILDERS_FLIGHT.get());
        tick(40);
        // x 31.5 is past radius 30, yet the test expects flight that was set from elsewhere to
        // stay after leaving.
        player.m_6034_(31.5, 0, 0.5);
        tick(40);
        assertTrue(mayFly());
    }

    @Test
    void buildersFlightStaysWhenTheEffectIsRenewedInTheArea() {
        beacon(1, Blocks.f_50075_);
        give(ModEffects.BUILDERS_FLIGHT.get());
        tick(40);
        player.m_150110_().f_35935_ = true;
        // Renewing the effect with a longer duration inside the area keeps both flags, and no tick
        // runs in between.
        player.m_7292_(new MobEffectInstance(ModEffects.BUILDERS_FLIGHT.get(), 200000, 1));
        assertTrue(mayFly());
        assertTrue(player.m_150110_().f_35935_);
    }

    @Test
    void j24_piercingGazeMarksLookedAtEntityAndBoostsHitsAfter60Ticks() {
        // 10.5 on z is straight ahead at yaw 0, which faces +z; the other gaze test turns back to
        // yaw 0 to look at it again.
        Monster zombie = zombie(0, 10.5);
        give(ModEffects.PIERCING_GAZE.get());

        tick(2);
        // The bonus attribute must already read 0.6 two ticks after the effect starts.
        assertEquals(0.6, player.m_21133_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get()), 1e-9);

        // 2 + 56 = 58 ticks of gazing, still under 60, so this hit does only 1.0.
        tick(56);
        player.attack(zombie);
        assertEquals(19.0F, zombie.m_21223_(), 1e-4);
        // 22 more ticks make 80, past 60, so the zombie now carries both GAZE_MARKED and f_19619_.
        tick(22);
        assertNotNull(zombie.m_21124_(ModEffects.GAZE_MARKED.get()));
        assertNotNull(zombie.m_21124_(MobEffects.f_19619_));
        player.attack(zombie);
        // Against a marked target the same hit does 1.2, leaving 17.8.
        assertEquals(19.0F - 1.2F, zombie.m_21223_(), 1e-4);
    }

    @Test
    void j24_gazeNeedsSixtyUnbrokenTicksAndAllLeavesWithTheEffect() {
        Monster zombie = zombie(0, 10.5);
        give(ModEffects.PIERCING_GAZE.get());

        tick(40);
        player.m_146922_(180.0F); // looking away resets the count
        tick(4);
        player.m_146922_(0.0F);
        // Only 40 ticks since looking back is under 60, so the hit stays at 1.0 although 80 ticks
        // of gazing were spent in all.
        tick(40);
        player.attack(zombie);
        assertEquals(19.0F, zombie.m_21223_(), 1e-4);

        // 40 more make 80 unbroken ticks, enough for the mark, which the removal below then has to
        // clear.
        tick(40);
        player.m_21195_(ModEffects.PIERCING_GAZE.get());
        // One tick after removal the bonus is 0, both effects are gone from the zombie, and the
        // next hit does 1.0 (19 to 18).
        tick(1);
        assertEquals(0.0, player.m_21133_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get()), 1e-9);
        assertNull(zombie.m_21124_(ModEffects.GAZE_MARKED.get()));
        assertNull(zombie.m_21124_(MobEffects.f_19619_));
        player.attack(zombie);
        assertEquals(18.0F, zombie.m_21223_(), 1e-4);
    }

    @Test
    void j24_aTeammateLookedAtIsNeverMarked() {
        Monster zombie = zombie(0, 10.5);
        Team team = new Team("blue");
        player.setTeam(team);
        zombie.setTeam(team);
        give(ModEffects.PIERCING_GAZE.get());

        // 100 ticks, well past 60, yet the shared Team keeps the zombie unmarked.
        tick(100);
        assertNull(zombie.m_21124_(ModEffects.GAZE_MARKED.get()));
        assertNull(zombie.m_21124_(MobEffects.f_19619_));
    }

    @Test
    void j27_frostWalkerFreezesStillWaterUnderWalkerAndThaws40TicksLater() {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(x, -1, z, WATER);
        player.setOnGround(true);
        give(ModEffects.FROST_WALKER.get());

        tick(1);
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                assertTrue(is(x, -1, z, Math.abs(x) <= 1 && Math.abs(z) <= 1 ? Blocks.f_50126_ : Blocks.f_49990_));

        player.m_6034_(100.5, 0, 100.5);
        // Frozen on tick 1, still ice 39 ticks later, and water again on the 40th.
        tick(39);
        assertTrue(is(0, -1, 0, Blocks.f_50126_));
        tick(1);
        assertEquals(WATER, level.m_8055_(new BlockPos(0, -1, 0)));
        assertEquals(WATER, level.m_8055_(new BlockPos(1, -1, 1)));
    }

    @Test
    void j27_frostWalkerNeedsGroundSprintsWiderSkipsFlowingAndKeepsIceUnderWalker() {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(x, -1, z, WATER);
        set(2, -1, 2, WATER.m_61124_(LiquidBlock.f_54688_, 3));
        player.setSprinting(true);
        give(ModEffects.FROST_WALKER.get());

        tick(1); // in the air
        assertTrue(is(0, -1, 0, Blocks.f_49990_));
        player.setOnGround(true);
        tick(1);
        // Sprinting widens the freeze to the whole 5 by 5, out to corner (-2, -2).
        assertTrue(is(-2, -1, -2, Blocks.f_50126_));
        // Corner (2, 2) holds level-3 water, so it is skipped as flowing and stays water.
        assertTrue(is(2, -1, 2, Blocks.f_49990_));

        tick(79); // kept while the walker stands on it
        assertTrue(is(0, -1, 0, Blocks.f_50126_));
        set(1, -1, 0, Blocks.STONE.m_49966_());
        player.setOnGround(false);
        // Once the player is off the ground, the ice under them turns back on the very next tick,
        // since its 40 ticks have long passed.
        tick(1);
        assertTrue(is(0, -1, 0, Blocks.f_49990_));
        assertTrue(is(1, -1, 0, Blocks.STONE));
    }

    @Test
    void j28_magmaWalkerTurnsLavaSourcesToObsidianFor100Ticks() {
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) set(x, -1, z, LAVA);
        player.setOnGround(true);
        give(ModEffects.MAGMA_WALKER.get());

        tick(1);
        assertTrue(is(-1, -1, 1, Blocks.f_50080_));
        assertTrue(is(0, -1, 0, Blocks.f_50080_));
        player.m_6034_(100.5, 0, 100.5);
        tick(99);
        assertTrue(is(1, -1, -1, Blocks.f_50080_));
        // Converted on tick 1, so 99 more ticks leave it one short of 100, and the 100th tick
        // turns it back to lava.
        tick(1);
        assertEquals(LAVA, level.m_8055_(new BlockPos(1, -1, -1)));
        assertEquals(LAVA, level.m_8055_(new BlockPos(0, -1, 0)));
    }

    @Test
    void j28_magmaWalkerNeedsGroundSkipsFlowingWaitsThreeTicksAndProtectsWithin4() {
        for (int x = -1; x <= 1; x++) set(x, -1, 0, LAVA);
        set(0, -1, 1, LAVA.m_61124_(LiquidBlock.f_54688_, 2));
        give(ModEffects.MAGMA_WALKER.get());

        tick(1); // in the air
        assertTrue(is(0, -1, 0, Blocks.f_49991_));
        player.setOnGround(true);
        tick(1);
        assertTrue(is(-1, -1, 0, Blocks.f_50080_));
        // The flowing block keeps its level 2 and is not converted.
        assertEquals(2, level.m_8055_(new BlockPos(0, -1, 1)).getValue(LiquidBlock.f_54688_));

        set(-1, -1, -1, LAVA);
        tick(2);
        assertTrue(is(-1, -1, -1, Blocks.f_49991_));
        tick(1);
        // A source placed beside the standing walker stays lava for two ticks and converts on the
        // third.
        assertTrue(is(-1, -1, -1, Blocks.f_50080_));

        player.m_6034_(4.5, 0, 0.5); // block distance² to (1,-1,0) is 10, to (0,-1,0) is 17
        tick(96);
        assertTrue(is(0, -1, 0, Blocks.f_50080_));
        tick(1);
        assertTrue(is(0, -1, 0, Blocks.f_49991_));
        assertTrue(is(-1, -1, 0, Blocks.f_49991_));
        // Conversions from tick 2 reach 100 ticks here. (0,-1,0) at 17 and (-1,-1,0) at 26 exceed
        // 4² = 16 and revert, while (1,-1,0) at 10 stays.
        assertTrue(is(1, -1, 0, Blocks.f_50080_));
    }

    @Test
    void j40_damnationMarkTeleportsAnAttackerToTheBoss300TicksAfterTheHit() {
        Monster boss = zombie(10.5, 20.5);
        boss.m_146922_(90.0F);
        boss.m_7292_(new MobEffectInstance(ModEffects.DAMNATION_MARK.get(), 100000, 0));

        player.attack(boss);
        tick(299);
        assertEquals(0.0, player.m_20185_());
        tick(1);
        // On the 300th tick the player takes the boss's x, z and yaw.
        assertEquals(10.5, player.m_20185_());
        assertEquals(20.5, player.m_20189_());
        assertEquals(90.0F, player.m_146908_());
    }

    @Test
    void j40_onlyPlayerHitsCountAttackersAreForgottenAfterAPullAndUnmarkedBossesStop() {
        Monster boss = zombie(10.5, 20.5);
        Monster other = zombie(5.5, 5.5);
        boss.m_7292_(new MobEffectInstance(ModEffects.DAMNATION_MARK.get(), 100000, 0));

        boss.m_6469_(boss.m_269291_().m_269333_(other), 1.0F);
        tick(300);
        // Damage from another mob starts no pull, because only player hits count.
        assertEquals(0.0, player.m_20185_());

        player.attack(boss);
        tick(300);
        assertEquals(10.5, player.m_20185_());
        player.m_6034_(0, 0, 0);
        tick(300); // no hit since the pull
        assertEquals(0.0, player.m_20185_());

        player.attack(boss);
        // The hit and the mark's removal happen in the same tick, so no pull follows 300 ticks
        // later.
        boss.m_21195_(ModEffects.DAMNATION_MARK.get());
        tick(300);
        assertEquals(0.0, player.m_20185_());
    }

    @Test
    void j40_twoAttackersOnlyOneIsPulledEachTime() {
        ServerPlayer second = Host.join(game, 0, 0, 0);
        Monster boss = zombie(10.5, 20.5);
        boss.m_7292_(new MobEffectInstance(ModEffects.DAMNATION_MARK.get(), 100000, 0));

        for (int pull = 0; pull < 8; pull++) {
            player.m_6034_(0, 0, 0);
            second.m_6034_(0, 0, 0);
            player.attack(boss);
            tick(10); // past the boss's invulnerability
            second.attack(boss);
            tick(290);
            // Eight rounds. Both players restart at x 0 and hit 10 ticks apart, and at 300 ticks
            // after the first hit exactly one of them stands at x 10.5.
            assertEquals(1, (player.m_20185_() == 10.5 ? 1 : 0) + (second.m_20185_() == 10.5 ? 1 : 0));
        }
    }
}
