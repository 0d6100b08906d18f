package talvevio.coreeffects.client.overlays.bloodrage;

import talvevio.coreeffects.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Провайдер overlay для Blood Rage:
 * - число стаков в правом нижнем углу
 * - серая штора поверх иконки по времени оставшегося таймера
 *
 * Иконка берется из assets мода coreeffects.
 */
public class BloodRageOverlayProvider {
    // Файл иконки должен существовать: /assets/coreeffects/textures/mob_effect/blood_rage.png
    private static final ResourceLocation ICON = new ResourceLocation("coreeffects", "textures/mob_effect/blood_rage.png");

    // Длительность BR в тиках, нужна для расчета прогресса шторки
    private static final int RESET_TICKS = 100;

    private BloodRageOverlayProvider() { }

    /**
     * Добавляет Blood Rage в список overlay-эффектов, если стаки > 0 и эффект еще активен.
     */
    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        int stacks = BloodRageClientData.getStacks();
        if (stacks <= 0) {
            return;
        }

        // The level can be null on menus or during world loading, and gameTime is read from it
        // below.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        // Оставшееся время = clientExpire - локальный gameTime
        long remainingTicks = BloodRageClientData.getExpireGameTime() - mc.f_91073_.m_46467_();
        // Expiry is compared against local game time, and once it has passed the stacks are
        // cleared here, so the next frame exits early on stacks.
        if (remainingTicks <= 0L) {
            BloodRageClientData.clear();
            return;
        }

        // Прогресс: 1.0 вначале, 0.0 в конце. Отсюда считается высота серой шторки.
        float cooldownProgress = remainingTicks / (float) RESET_TICKS;
        if (cooldownProgress > 1.0F) {
            cooldownProgress = 1.0F;
        }

        // В правом нижнем углу icon покажется значение стаков как текст
        entries.add(new EffectOverlayEntry(
                "blood_rage",
                ICON,
                Integer.toString(stacks),
                BloodRageOverlayConstants.TEXT_COLOR,
                BloodRageOverlayConstants.PRIORITY,
                cooldownProgress
        ));
    }
}
