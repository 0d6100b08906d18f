/*
 * Checks what potions and state-only effects leave on a player, and how invisibility changes which
 * mob a zombie may target. The invisibility tests set targets and brain memories directly, then
 * read them back after server ticks or after the player attacks. The potion tests look effects up
 * in the Forge registries by their coreeffects ids, have the player drink each potion, and read
 * the resulting instance's remaining ticks and amplifier.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J47 (server side of invisibility), J48 state-only effects, J49 potions. */
class PotionsAndStatesTest {

    @Test
    void j47_anInvisiblePlayerCannotBeTargetedAndLosesInvisibilityByAttacking() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        Monster zombie = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 2, 0, 0);
        TamableAnimal wolf = Host.spawn(EntityType.WOLF, player.m_284548_(), -2, 0, 0);
        // Adding the effect alone makes m_20145_ true, with no tick in between.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));
        assertTrue(player.m_20145_());

        // The wolf is a control: the zombie keeps a target and a memory that are not the player,
        // so the null below applies to the invisible player only.
        zombie.m_6710_(wolf);
        zombie.m_6274_().setMemory(MemoryModuleType.f_26372_, wolf);
        assertSame(wolf, zombie.m_5448_());
        // Targeting the invisible player is refused, and the f_26372_ memory that held the wolf is
        // emptied as well.
        zombie.m_6710_(player);
        assertNull(zombie.m_5448_());
        assertTrue(zombie.m_6274_().getMemory(MemoryModuleType.f_26372_).isEmpty());

        // The hit still deals its 1 point, ends invisibility at once, and the zombie may then
        // target the player again.
        player.attack(zombie);
        assertEquals(19.0F, zombie.m_21223_());
        assertFalse(player.m_21023_(MobEffects.f_19609_));
        assertFalse(player.m_20145_());
        zombie.m_6710_(player);
        assertSame(player, zombie.m_5448_());
    }

    /** Every 5 player ticks, mobs within 24 blocks that target the invisible player drop it; others keep theirs. */
    @Test
    void mobsTargetingAPlayerDropItOnTheirNextScanAfterItTurnsInvisible() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        Monster near = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 20, 0, 0);
        Monster far = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 26, 0, 0);
        Monster other = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 3, 0, 0);
        TamableAnimal wolf = Host.spawn(EntityType.WOLF, player.m_284548_(), -2, 0, 0);
        // Lines the test up with the 5-tick scan: once the player's f_19797_ is a multiple of 5,
        // the next scan falls on the fifth tick from here.
        while (player.f_19797_ % 5 != 0) {
            game.server().tick(1);
        }
        // near is 20 blocks away, inside 24, with its target, m_6703_ and memory all set to the
        // player; far at 26 is outside the range; other targets the wolf.
        near.m_6710_(player);
        near.m_6703_(player);
        near.m_6274_().setMemory(MemoryModuleType.f_26372_, player);
        far.m_6710_(player);
        other.m_6710_(wolf);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));

        // Four ticks are not enough: the drop waits for the scan, not for the effect.
        game.server().tick(4);
        assertSame(player, near.m_5448_());
        game.server().tick(1);
        assertNull(near.m_5448_());
        assertNull(near.getLastHurtByMob());
        assertTrue(near.m_6274_().getMemory(MemoryModuleType.f_26372_).isEmpty());
        assertSame(player, far.m_5448_());
        assertSame(wolf, other.m_5448_());
    }

    @Test
    void j48_voidstepAndExplosiveVulnerabilityAreStateOnlyEffectsWithPotions() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        // Both effects must be registered under these ids, be HARMFUL, and, from their powerful_
        // potions, have 3500 ticks left after 100 (3600 at the start) at amplifier 2.
        for (String name : List.of("voidstep", "explosive_vulnerability")) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("coreeffects", name));
            assertSame(name.equals("voidstep") ? ModEffects.VOIDSTEP.get() : ModEffects.EXPLOSIVE_VULNERABILITY.get(), effect);
            assertEquals(MobEffectCategory.HARMFUL, effect.m_19483_());
            player.drink(ForgeRegistries.POTIONS.getValue(new ResourceLocation("coreeffects", "powerful_" + name)));
            game.server().tick(100);
            assertEquals(3500, player.m_21124_(effect).m_19557_());
            assertEquals(2, player.m_21124_(effect).m_19564_());
        }
        // After 200 ticks under both at amplifier 2, the readings still are 20, 1.0, 0.1 and 0.0,
        // so neither effect changes them by ticking or through attributes.
        assertEquals(20.0F, player.m_21223_());
        assertEquals(1.0D, player.m_21133_(Attributes.f_22281_));
        assertEquals(0.1D, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(0.0D, player.m_21133_(Attributes.f_22284_));
    }

    /** Each potion gives one effect named after it: 3600 ticks (doomed 400) at amplifier 0/1/2 by its prefix. */
    @Test
    void j49_everyPotionGivesItsEffectForThreeMinutesAtItsTier() {
        Launcher.Game game = Host.start();
        ServerPlayer player = game.player();
        Set<String> given = new HashSet<>();
        for (ResourceLocation id : game.potionIds()) {
            String path = id.getPath();
            // strong_ maps to 1, powerful_ to 2 and no prefix to 0; for example powerful_voidstep
            // gives amplifier 2 and effect name voidstep.
            int amplifier = path.startsWith("strong_") ? 1 : path.startsWith("powerful_") ? 2 : 0;
            String name = path.replaceFirst("^(strong_|powerful_)", "");
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("coreeffects", name));
            assertEquals(1, ForgeRegistries.POTIONS.getValue(id).getEffects().size(), path);
            // The effect is then taken off with m_21195_, which must return true, so a later
            // potion of the same effect at another tier is read on its own.
            player.drink(ForgeRegistries.POTIONS.getValue(id));
            MobEffectInstance inst = player.m_21124_(effect);
            assertEquals(name.equals("doomed") ? 400 : 3600, inst.m_19557_(), path);
            assertEquals(amplifier, inst.m_19564_(), path);
            assertTrue(player.m_21195_(effect), path);
            given.add(name + amplifier);
        }
        // 138 distinct name-plus-tier keys from the potion list means no two potions give the same
        // effect at the same tier.
        assertEquals(138, given.size());
    }
}
