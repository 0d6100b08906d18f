/*
 * Drives the mod's projectile effects and its three projectile entities on the server level. A
 * test arms the player with an item and a long effect, makes it attack or shoot, advances server
 * ticks, then counts entities by class or tag and reads mob health. The setup keeps the game, its
 * overworld level and the player in fields that every helper uses; one test calls start again
 * midway to replace them. The slash, rain arrow and shadow entities are also built directly, the
 * shadow through an NBT tag, to check their movement, lifetime and damage apart from the effects.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.effects.events.ArrowFanImpactHandler;
import talvevio.coreeffects.entity.BladeSlashEntity;
import talvevio.coreeffects.entity.RainArrowEntity;
import talvevio.coreeffects.entity.ShadowAttackEntity;
import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.registry.ModEntities;

/** J42 blade_slash, J45 arrow_fan, J46 arrow_rain, J50 blade slash, J51 rain arrow, J52 shadow attack entities. */
class ProjectilesTest {
    private Launcher.Game game;
    private ServerLevel level;
    private ServerPlayer player;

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
     * Puts the player at block centre 0.5, 0.5 with the item in the main hand; the effect, when
     * one is given, lasts 100000 ticks so it never runs out during a test, and null means no
     * effect.
     */
    private void ready(Item held, MobEffect effect, int amplifier) {
        player.m_6034_(0.5, 0, 0.5); // looking along +z
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(held));
        if (effect != null) player.m_7292_(new MobEffectInstance(effect, 100000, amplifier));
    }

    /**
     * Counts every entity that is an instance of the class, so count(Arrow.class) includes the fan
     * arrows as well as the bow's own shot.
     */
    private long count(Class<?> type) {
        return level.entityList().stream().filter(type::isInstance).count();
    }

    /**
     * Fan arrows are told apart from the bow's own shot only by
     * ArrowFanImpactHandler.ARROW_FAN_TAG.
     */
    private long fanArrows() {
        return level.entityList().stream().filter(a -> a.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG)).count();
    }

    /**
     * Both calls take the same number, so a zombie asked for 1000 survives the many hits of the
     * cooldown test and damage reads as a drop from that number.
     */
    private Monster zombie(double x, double z, float health) {
        Monster m = Host.spawn(EntityType.ZOMBIE, level, x, 0, z);
        m.m_21051_(Attributes.f_22276_).setBaseValue(health);
        m.m_21153_(health);
        return m;
    }

    @Test
    void j42_swordAttackLaunchesSlashDealingSwordDamagePlusOneScaledByLevel() {
        ready(Items.IRON_SWORD, ModEffects.BLADE_SLASH.get(), 2);
        Monster hit = zombie(3.5, 0.5, 20);
        Monster ahead = zombie(0.5, 5.5, 20);

        // The sword hit alone takes 6, leaving 14, and the slash it launches is already present as
        // one entity.
        player.attack(hit);
        assertEquals(14.0F, hit.m_21223_());
        assertEquals(1L, count(BladeSlashEntity.class));
        tick(5);
        assertEquals(20.0F - 6.0F * 1.74F, ahead.m_21223_(), 1e-4); // (5 + 1) x (1 + 0.37 x 2)
    }

    @Test
    void j42_slashAlsoHurtsTheMobJustStruckInsideItsInvulnerability() {
        ready(Items.IRON_SWORD, ModEffects.BLADE_SLASH.get(), 0);
        Monster hit = zombie(0.5, 2.5, 20);

        player.attack(hit);
        tick(5);
        assertEquals(20.0F - 6.0F - 6.0F, hit.m_21223_(), 1e-4); // melee 6, then the slash (5 + 1)
    }

    @Test
    void j42_slashCooldownIsTwentyOverAttackSpeedAtLeastFourAndNeedsSwordAndSpeed() {
        // An axe hit launches nothing, and with the -100 modifier the sword has no attack speed,
        // so neither of the first two hits adds a slash.
        ready(Items.IRON_AXE, ModEffects.BLADE_SLASH.get(), 0);
        Monster hit = zombie(3.5, 0.5, 1000);
        player.attack(hit);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        var speed = player.m_21051_(Attributes.f_22283_);
        AttributeModifier stuck = new AttributeModifier(UUID.randomUUID(), "stuck", -100.0, AttributeModifier.Operation.ADDITION);
        speed.m_22125_(stuck);
        player.attack(hit); // no attack speed
        assertEquals(0L, count(BladeSlashEntity.class));

        speed.m_22130_(stuck);
        // This hit launches the first slash; 20 / 1.6 = 12.5, taken as 12 ticks, so the hit after
        // 11 ticks is refused and the one after 12 launches the second.
        player.attack(hit); // attack speed 4 - 2.4 = 1.6: 12 ticks
        tick(11);
        player.attack(hit);
        assertEquals(1L, count(BladeSlashEntity.class));
        tick(1);
        player.attack(hit);
        assertEquals(2L, count(BladeSlashEntity.class));

        // +10 gives a speed of 11.6; 20 / 11.6 is about 1.7, under the floor of 4, so the cooldown
        // becomes 4 ticks: refused after 3, allowed after 4.
        speed.m_22125_(new AttributeModifier(UUID.randomUUID(), "fast", 10.0, AttributeModifier.Operation.ADDITION));
        tick(15); // the earlier slashes are gone
        player.attack(hit);
        tick(3);
        player.attack(hit);
        assertEquals(1L, count(BladeSlashEntity.class));
        tick(1);
        player.attack(hit);
        assertEquals(2L, count(BladeSlashEntity.class));
    }

    @Test
    void j45_arrowFanAddsThreeWeakerArrowsThatHurtWhatTheyHitAndVanish() {
        ready(Items.BOW, ModEffects.ARROW_FAN.get(), 0);
        Monster target = zombie(0.5, 4.5, 20);

        // One bow shot at power 1.0 yields four arrows: the shot plus three fan arrows.
        Arrow shot = player.shootBow(1.0F);
        assertEquals(4L, count(Arrow.class));
        assertEquals(3L, fanArrows());
        shot.m_146870_(); // its damage is vanilla's, ceil(speed x 2)
        tick(2);
        // Two ticks later every arrow is gone and the target has lost 1.4 for each of the three
        // fan arrows, so all three count although they arrive together.
        assertEquals(0L, count(Arrow.class));
        assertEquals(20.0F - 3 * 1.4F, target.m_21223_(), 1e-4); // 2 x 0.7 each, despite hurt time
    }

    @Test
    void j45_fanHasAnEightTickCooldownAndNeverHurtsItsOwner() {
        ready(Items.BOW, ModEffects.ARROW_FAN.get(), 0);
        player.shootBow(1.0F);
        // A shot 7 ticks after the first adds no fan while the first fan's three arrows still fly;
        // a shot after 8 ticks adds three more.
        tick(7);
        player.shootBow(1.0F);
        assertEquals(3L, fanArrows());
        tick(1);
        player.shootBow(1.0F);
        assertEquals(6L, fanArrows());

        // Calls the setup again, replacing the game, level and player fields so no fan arrows from
        // above remain.
        start();
        ready(Items.BOW, ModEffects.ARROW_FAN.get(), 0);
        player.shootBow(1.0F).m_146870_(); // only the fan flies
        tick(2);
        player.m_6034_(0.5, 0, 6.5); // into the fan's path
        tick(2);
        // With the player standing in the fan's path, the arrows vanish and its 20 health is
        // untouched.
        assertEquals(0L, fanArrows());
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void j46_arrowRainDamagesAroundTheHitEntityEveryThreeTicksFor60Ticks() {
        ready(Items.BOW, ModEffects.ARROW_RAIN.get(), 1);
        // This zombie, straight ahead, takes the arrow; near stands 1 block beside it and far 3,
        // outside the rain.
        zombie(0.5, 6.5, 100); // the hit entity
        Monster near = zombie(1.5, 6.5, 100);
        Monster far = zombie(3.5, 6.5, 100);

        player.shootBow(1.0F);
        tick(3); // hit on tick 2, rain counts from there
        assertEquals(100.0F, near.m_21223_());
        assertEquals(0L, count(RainArrowEntity.class));
        // The first rain damage comes 2 ticks after the hit: amplifier 1 deals 2 to near, and six
        // RainArrowEntity are present.
        tick(1);
        assertEquals(98.0F, near.m_21223_()); // 1 + amplifier
        assertEquals(6L, count(RainArrowEntity.class));
        // Damage repeats every 3 ticks: pulses at ticks 4, 7, ..., 61 make 20 pulses of 2, taking
        // near from 100 to 60, and none follow in the next 10 ticks.
        tick(57);
        assertEquals(60.0F, near.m_21223_());
        tick(10);
        assertEquals(60.0F, near.m_21223_());
        assertEquals(100.0F, far.m_21223_());
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void j46_rainNeedsAnEntityHitAndStopsWhenTheEffectEnds() {
        ready(Items.BOW, ModEffects.ARROW_RAIN.get(), 0);
        // A stone block in the arrow's path means it strikes a block, not an entity, so no rain
        // starts.
        level.m_7731_(new BlockPos(0, 1, 4), Blocks.STONE.m_49966_(), 3);
        player.shootBow(1.0F);
        tick(10);
        assertEquals(0L, count(RainArrowEntity.class));

        level.m_7731_(new BlockPos(0, 1, 4), Blocks.AIR.m_49966_(), 3);
        zombie(0.5, 6.5, 100);
        Monster near = zombie(1.5, 6.5, 100);
        player.shootBow(1.0F);
        tick(4);
        assertEquals(99.0F, near.m_21223_());
        // Taking the effect off the shooter ends the rain still running from the earlier hit.
        player.m_21195_(ModEffects.ARROW_RAIN.get());
        tick(10);
        assertEquals(99.0F, near.m_21223_());
    }

    private BladeSlashEntity slash(int dz) {
        // Direction (0, 0, dz) along z, damage 4.0, with the player as owner.
        BladeSlashEntity slash = new BladeSlashEntity(level, player, new Vec3(0, 0, dz), 4.0F);
        level.m_7967_(slash);
        return slash;
    }

    @Test
    void j50_bladeSlashDamagesThreeDistinctEnemiesThenStops() {
        ready(Items.IRON_SWORD, null, 0);
        Monster[] line = new Monster[4];
        // Four zombies 2 blocks apart at z 3.5, 5.5, 7.5 and 9.5, all in the slash's path.
        for (int i = 0; i < 4; i++) line[i] = zombie(0.5, 3.5 + 2 * i, 20);

        BladeSlashEntity slash = slash(1);
        // After 14 ticks the first three have taken 4 each, the fourth nothing, and the slash is
        // gone.
        tick(14);
        for (int i = 0; i < 3; i++) assertEquals(16.0F, line[i].m_21223_());
        assertEquals(20.0F, line[3].m_21223_());
        assertTrue(slash.m_213877_());
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void j50_slashSparesPetsAndTeammatesLives14TicksAndStopsAtBlocks() {
        ready(Items.IRON_SWORD, null, 0);
        TamableAnimal wolf = Host.spawn(EntityType.WOLF, level, 0.5, 0, 3.5);
        // The tamed wolf and a teammate on a team with friendly fire off stand in the path before
        // the enemy and must take nothing.
        wolf.tame(player);
        ServerPlayer mate = Host.join(game, 0.5, 0, 5.5);
        Team team = new Team("blue");
        team.setAllowFriendlyFire(false);
        player.setTeam(team);
        mate.setTeam(team);
        Monster enemy = zombie(0.5, 7.5, 20);
        Monster lone = zombie(0.5, 40.5, 20);

        BladeSlashEntity slash = slash(1);
        tick(14);
        assertEquals(20.0F, wolf.m_21223_());
        assertEquals(20.0F, mate.m_21223_());
        assertEquals(16.0F, enemy.m_21223_());
        assertFalse(slash.m_213877_()); // one target only; out of range of the lone zombie
        tick(1);
        assertTrue(slash.m_213877_());
        assertEquals(20.0F, lone.m_21223_());

        // Stone at z -4 stops the backward slash within 6 ticks, so the zombie behind it keeps 20.
        level.m_7731_(new BlockPos(0, 1, -4), Blocks.STONE.m_49966_(), 3);
        Monster behind = zombie(0.5, -6.5, 20);
        BladeSlashEntity back = slash(-1);
        tick(6);
        assertTrue(back.m_213877_());
        assertEquals(20.0F, behind.m_21223_());
    }

    @Test
    void j51_rainArrowFallsUnderGravityAndIsGoneAfter40Ticks() {
        // Falls from y 100 with a speed that grows by 0.08 a tick: down 0.08 after one tick and
        // 0.08 + 0.16 = 0.24 after two.
        RainArrowEntity arrow = new RainArrowEntity(level, 0.5, 100.0, 0.5);
        level.m_7967_(arrow);
        tick(1);
        assertEquals(100.0 - 0.08, arrow.m_20186_(), 1e-9);
        tick(1);
        assertEquals(100.0 - 0.24, arrow.m_20186_(), 1e-9);
        // Still present after 40 ticks in all; the 41st removes it.
        tick(38);
        assertFalse(arrow.m_213877_());
        tick(1);
        assertTrue(arrow.m_213877_());
    }

    @Test
    void rainArrowIsGoneOnceItReachesTheGround() {
        // The block at y 97 fills 97 to 98. The height follows 100 - 0.08 x n(n+1)/2: 98.32 after
        // 6 ticks, 97.76 after 7, which is inside the block.
        level.m_7731_(new BlockPos(0, 97, 0), Blocks.STONE.m_49966_(), 3);
        RainArrowEntity arrow = new RainArrowEntity(level, 0.5, 100.0, 0.5);
        level.m_7967_(arrow);
        tick(6); // y 98.32
        assertFalse(arrow.m_213877_());
        tick(1); // y 97.76: inside the stone
        assertTrue(arrow.m_213877_());
    }

    private ShadowAttackEntity shadow(Vec3 at, Entity target, float damage) {
        // Sets the entity up as a saved one would be: load reads Target, Owner and Damage from the
        // tag, and the position is set afterwards.
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Target", target.m_20148_());
        tag.m_128362_("Owner", player.m_20148_());
        tag.m_128350_("Damage", damage);
        ShadowAttackEntity shadow = ModEntities.SHADOW_ATTACK.get().create(level);
        shadow.load(tag);
        shadow.m_146884_(at);
        level.m_7967_(shadow);
        return shadow;
    }

    @Test
    void j52_shadowAttackHomesOnItsTargetAndDealsItsDamageOnArrival() {
        Monster target = zombie(0.5, 0.5, 20);
        ShadowAttackEntity shadow = shadow(new Vec3(0.5, 0.975, 4.5), target, 5.0F);

        // From z 4.5, moving 0.8 a tick, it is at 1.3 after 4 ticks and reaches the target on the
        // fifth, dealing its 5 with the player as the hurting mob, then disappearing.
        tick(4);
        assertEquals(1.3, shadow.m_20189_(), 1e-6); // 0.8 a tick toward the middle of the target
        assertEquals(20.0F, target.m_21223_());
        tick(1);
        assertEquals(15.0F, target.m_21223_());
        assertEquals(player, target.getLastHurtByMob());
        assertTrue(shadow.m_213877_());
    }

    private ShadowAttackEntity reload(ShadowAttackEntity old) {
        // The old entity is discarded before the copy is added, so the two are never in the level
        // at the same time.
        CompoundTag tag = old.save(new CompoundTag());
        old.m_146870_();
        ShadowAttackEntity loaded = ModEntities.SHADOW_ATTACK.get().create(level);
        loaded.load(tag);
        level.m_7967_(loaded);
        return loaded;
    }

    @Test
    void j52_shadowAttackLives15TicksEndsWithoutTargetAndKeepsItsStateThroughSaveAndLoad() {
        Monster target = zombie(0.5, 0.5, 20);
        ShadowAttackEntity far = shadow(new Vec3(0.5, 0.975, 40.5), target, 5.0F);
        // Both start 40 blocks out and are saved and reloaded after 10 ticks; near is then moved
        // to z 2.1, close enough to arrive within 2 ticks and deal its 3.
        ShadowAttackEntity near = shadow(new Vec3(0.5, 0.975, 40.5), target, 3.0F);
        tick(10);
        far = reload(far);
        near = reload(near);
        near.m_6034_(0.5, 0.975, 2.1);
        tick(2);
        assertEquals(17.0F, target.m_21223_()); // target, owner and damage carried over
        assertEquals(player, target.getLastHurtByMob());
        tick(2);
        assertFalse(far.m_213877_());
        tick(1);
        assertTrue(far.m_213877_()); // age 10 carried over, removed at 15

        // With its target removed, a shadow aimed at it is gone after a single tick.
        target.m_146870_();
        ShadowAttackEntity orphan = shadow(new Vec3(0.5, 0.975, 4.5), target, 5.0F);
        tick(1);
        assertTrue(orphan.m_213877_());
    }
}
