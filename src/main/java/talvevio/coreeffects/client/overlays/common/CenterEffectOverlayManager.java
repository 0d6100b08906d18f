package talvevio.coreeffects.client.overlays.common;

import talvevio.coreeffects.client.overlays.bloodrage.BloodRageOverlayProvider;
import talvevio.coreeffects.client.overlays.combostrike.ComboStrikeOverlayProvider;
import talvevio.coreeffects.client.overlays.guardianangel.GuardianAngelOverlayProvider;
import talvevio.coreeffects.client.overlays.timerupture.TimeRuptureOverlayProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Единая точка рендера центрированного overlay-бара эффектов.
 *
 * Поток данных:
 * 1) Провайдеры добавляют элементы EffectOverlayEntry в общий список.
 * 2) Менеджер сортирует элементы по (priority, id).
 * 3) Для каждого элемента считает позицию X/Y и вызывает EffectOverlayRenderer.
 */
public class CenterEffectOverlayManager {
    private CenterEffectOverlayManager() { }

    /**
     * Кадровый рендер overlay-строки.
     * Если нет игрока, GUI скрыт (F1) или игрок в режиме наблюдателя, рендер не выполняется.
     */
    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        // Spectators get no bar, checked after the null check because it dereferences the player.
        if (mc.f_91074_.m_5833_()) {
            return;
        }

        // Собираем активные эффекты от всех провайдеров
        List<EffectOverlayEntry> entries = new ArrayList<>();
        // Call order does not decide placement, because the sort below reorders by priority and
        // then id.
        BloodRageOverlayProvider.collect(entries, mc.f_91074_);
        TimeRuptureOverlayProvider.collect(entries, mc.f_91074_);
        ComboStrikeOverlayProvider.collect(entries, mc.f_91074_);
        GuardianAngelOverlayProvider.collect(entries, mc.f_91074_);
        if (entries.isEmpty()) {
            return;
        }

        // Стабильный порядок: priority, а при равенстве id
        entries.sort(Comparator
                .comparingInt(EffectOverlayEntry::priority)
                .thenComparing(EffectOverlayEntry::id));

        // Стартовый X и общий Y для всей строки
        int startX = OverlayLayout.getStartX(screenWidth, entries.size());
        int y = OverlayLayout.getBaseY(screenHeight);

        // Каждая иконка сдвигается на ICON_SIZE + GAP
        for (int i = 0; i < entries.size(); i++) {
            int x = startX + i * (OverlayLayout.ICON_SIZE + OverlayLayout.GAP);
            EffectOverlayRenderer.render(guiGraphics, mc, entries.get(i), x, y);
        }
    }
}
