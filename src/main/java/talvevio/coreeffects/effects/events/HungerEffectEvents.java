/*
 * Applies two food effects on each server player tick. ETERNAL_SATIETY holds food and saturation
 * up and exhaustion at zero, and RAVENOUS_HUNGER drains food and saturation every 40 ticks in
 * proportion to its level. Satiety runs first, so a player with both is topped up and then drained
 * on interval ticks, and refilled on the next tick.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HungerEffectEvents {
    private static final int RAVENOUS_INTERVAL_TICKS = 40;
    private static final int HUNGER_LOSS_PER_LEVEL = 1;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Dead players and client-side levels are skipped before any food data is read.
        if (player.m_9236_().f_46443_ || !player.m_6084_()) {
            return;
        }

        // Creative and spectator players are skipped, so neither effect touches their food data.
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        FoodData foodData = player.m_36324_();

        handleEternalSatiety(player, foodData);
        handleRavenousHunger(player, foodData);
    }

    private static void handleEternalSatiety(ServerPlayer player, FoodData foodData) {
        if (!player.m_21023_(ModEffects.ETERNAL_SATIETY.get())) {
            return;
        }

        // ETERNAL_SATIETY pins food and saturation to at least 20 every tick. It also resets
        // exhaustion to zero each tick.
        if (foodData.m_38702_() < 20) {
            foodData.m_38705_(20);
        }

        if (foodData.m_38722_() < 20.0F) {
            foodData.m_38717_(20.0F);
        }

        foodData.m_150378_(0.0F);
    }

    private static void handleRavenousHunger(ServerPlayer player, FoodData foodData) {
        MobEffectInstance effect = player.m_21124_(ModEffects.RAVENOUS_HUNGER.get());
        if (effect == null) {
            return;
        }

        // The drain happens only on ticks where player.f_19797_ is a multiple of 40.
        if (player.f_19797_ % RAVENOUS_INTERVAL_TICKS != 0) {
            return;
        }

        // The amplifier is zero-based. Amplifier 0 removes 1 food and 1.0 saturation, and
        // amplifier 2 removes 3 of each.
        int effectLevel = effect.m_19564_() + 1;
        int currentFood = foodData.m_38702_();

        // With food already at zero, nothing is drained, including saturation.
        if (currentFood <= 0) {
            return;
        }

        int hungerLoss = HUNGER_LOSS_PER_LEVEL * effectLevel;
        // Both values are clamped at zero. For example, food 2 at level 3 becomes 0, not -1.
        foodData.m_38705_(Math.max(0, currentFood - hungerLoss));

        float saturationLoss = HUNGER_LOSS_PER_LEVEL * effectLevel;
        foodData.m_38717_(Math.max(0.0F, foodData.m_38722_() - saturationLoss));
    }
}
