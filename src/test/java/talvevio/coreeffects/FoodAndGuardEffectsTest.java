/*
 * Checks five mod effects, with a freshly started game for each test: Eternal Satiety and Ravenous
 * Hunger on the player's food data, Feather Step on fall damage, and the wither and poison
 * resistances on whether another effect can be applied. Each test builds its state through the
 * player and food fields that start fills, advances the server by exact tick counts, and then
 * reads back food level, saturation or health. The resistance tests depend on the boolean that
 * give passes back from applying an effect.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.registry.ModEffects;

/** J25, J26: effects on food; J43, J44: effects that guard against falls, wither and poison. */
class FoodAndGuardEffectsTest {
    /**
     * Rebuilt before every test, so no tick counts, effects or food values carry over from one
     * test to the next.
     */
    private Launcher.Game game;
    private ServerPlayer player;
    private FoodData food;

    @BeforeEach
    void start() {
        game = Host.start();
        player = game.player();
        // Kept as a field so that setFood and assertFood always act on the same player's food
        // data.
        food = player.m_36324_();
    }

    /**
     * The 2000-tick duration outlasts every tick count in these tests. The returned boolean is
     * false when an effect is refused.
     */
    private static boolean give(LivingEntity e, MobEffect effect, int amplifier) {
        return e.m_7292_(new MobEffectInstance(effect, 2000, amplifier));
    }

    /**
     * Writes level and saturation separately, so tests can set values that normal eating would not
     * produce, such as 3 food with 1.0 saturation.
     */
    private void setFood(int level, float saturation) {
        food.m_38705_(level);
        food.m_38717_(saturation);
    }

    private void assertFood(int level, float saturation) {
        assertEquals(level, food.m_38702_());
        assertEquals(saturation, food.m_38722_(), 1e-6);
    }

    @Test
    void j25_eternalSatietyHoldsFoodAndSaturationAt20() {
        // Starts low on every value so that a single tick has to restore all of them, including
        // the 2.5 passed to m_150378_, which the exhaustion assertion expects to be 0 afterwards.
        setFood(3, 1.0F);
        food.m_150378_(2.5F);
        give(player, ModEffects.ETERNAL_SATIETY.get(), 0);
        game.server().tick(1);
        assertFood(20, 20.0F);
        assertEquals(0.0F, food.getExhaustionLevel());
    }

    @Test
    void eternalSatietySkipsCreativeAndStopsWithTheEffect() {
        give(player, ModEffects.ETERNAL_SATIETY.get(), 0);
        // The effect is given first and the game mode is changed second, so the creative check has
        // to happen on each tick and not only when the effect is applied.
        player.setGameMode(Player.GameMode.CREATIVE);
        setFood(3, 1.0F);
        game.server().tick(1);
        assertFood(3, 1.0F);
        // Survival again, but with the effect removed. A second tick that leaves 3 and 1.0 shows
        // that no refill happens once the effect is gone.
        player.setGameMode(Player.GameMode.SURVIVAL);
        player.m_21195_(ModEffects.ETERNAL_SATIETY.get());
        game.server().tick(1);
        assertFood(3, 1.0F);
    }

    @Test
    void j26_ravenousHungerDrainsLevelEvery40Ticks() {
        setFood(20, 5.0F);
        give(player, ModEffects.RAVENOUS_HUNGER.get(), 1);
        // Moves to the next multiple of 40 on f_19797_, which is where the drain fires. At
        // amplifier 1 each drain takes 2 food and 2 saturation: 20/5 becomes 18/3, then 16/1.
        game.server().tick(40 - player.f_19797_ % 40);
        assertFood(18, 3.0F);
        game.server().tick(39);
        assertFood(18, 3.0F);
        game.server().tick(1);
        assertFood(16, 1.0F);
        // The third drain takes food from 16 to 14, while saturation only has 1 left and is
        // clamped to 0.
        game.server().tick(40);
        assertFood(14, 0.0F); // saturation stops at zero
    }

    @Test
    void ravenousHungerSparesEmptyFoodAndStopsAtZero() {
        setFood(1, 5.0F);
        give(player, ModEffects.RAVENOUS_HUNGER.get(), 2);
        // At amplifier 2 the drain is 3, but only 1 food is available. Food ends at 0 and
        // saturation goes from 5 to 2.
        game.server().tick(40 - player.f_19797_ % 40);
        assertFood(0, 2.0F);
        game.server().tick(40);
        assertFood(0, 2.0F); // no food: saturation is left too
    }

    @Test
    void j43_featherStepCancelsFallDamage() {
        give(player, ModEffects.FEATHER_STEP.get(), 0);
        // With the effect active, a fall of 10 leaves health at the full 20.
        player.fall(10.0F);
        assertEquals(20.0F, player.m_21223_());
        player.m_21195_(ModEffects.FEATHER_STEP.get());
        player.fall(10.0F);
        // Without the effect the same fall takes 7, leaving 13. This confirms that the 20 above
        // came from the effect and not from the test setup.
        assertEquals(13.0F, player.m_21223_());
    }

    @Test
    void j44_witherAndPoisonResistanceRefuseTheirEffect() {
        give(player, ModEffects.WITHER_RESISTANCE.get(), 0);
        give(player, ModEffects.POISON_RESISTANCE.get(), 0);
        // Both applications must be refused and must leave nothing behind, which the two checks
        // that follow make sure of.
        assertFalse(give(player, MobEffects.f_19615_, 0));
        assertFalse(give(player, MobEffects.f_19614_, 0));
        assertFalse(player.m_21023_(MobEffects.f_19615_));
        assertFalse(player.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void resistancesGuardOnlyTheirOwnEffectAndOnlyPlayers() {
        give(player, ModEffects.WITHER_RESISTANCE.get(), 0);
        // With only the wither resistance active, the other effect is still accepted, so each
        // resistance blocks only its own effect.
        assertTrue(give(player, MobEffects.f_19614_, 0));
        player.m_21195_(ModEffects.WITHER_RESISTANCE.get());
        // Clears both effects before the mirror-image check, so the earlier state cannot decide
        // the result.
        player.m_21195_(MobEffects.f_19614_);
        give(player, ModEffects.POISON_RESISTANCE.get(), 0);
        assertTrue(give(player, MobEffects.f_19615_, 0));
        // A zombie carrying the resistance still accepts the effect, which shows the guard applies
        // only to players.
        Monster zombie = Host.spawn(EntityType.ZOMBIE, player.m_284548_(), 2, 64, 0);
        give(zombie, ModEffects.WITHER_RESISTANCE.get(), 0);
        assertTrue(give(zombie, MobEffects.f_19615_, 0));
    }
}
