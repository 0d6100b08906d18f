package talvevio.coreeffects.client.overlays.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Низкоуровневый рендер одной иконки overlay-эффекта.
 * Отвечает за саму "отрисовку" пикселей в GUI.
 */
public class EffectOverlayRenderer {
    private EffectOverlayRenderer() { }

    /**
     * Порядок рендера:
     * 1) иконка
     * 2) серая шторка кулдауна
     * 3) опциональный текст в правом нижнем углу
     */
    public static void render(GuiGraphics guiGraphics, Minecraft mc, EffectOverlayEntry entry, int x, int y) {
        int iconSize = OverlayLayout.ICON_SIZE;

        // 1) Рисуем иконку во всю доступную площадь (18x18 по умолчанию)
        guiGraphics.m_280163_(entry.iconTexture(), x, y, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);

        // 2) Серая шторка: высота считается от cooldownProgress.
        // 1.0 -> закрыта полностью, 0.0 -> не закрыта.
        if (entry.cooldownProgress() > 0.0F) {
            // Example: 0.5 * 18 = 9 pixels. Very small progress can round to 0, which is why the
            // second check exists.
            int overlayHeight = Math.round(iconSize * entry.cooldownProgress());
            if (overlayHeight > 0) {
                // The shade is anchored to the icon bottom and grows upward.
                int overlayY = y + (iconSize - overlayHeight);
                // The push and pop pair keeps the z shift from leaking into later draws.
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 150.0F);
                guiGraphics.m_280509_(x, overlayY, x + iconSize, y + iconSize, OverlayLayout.COOLDOWN_OVERLAY_COLOR);
                guiGraphics.m_280168_().m_85849_();
            }
        }

        // 3) Текст поверх иконки, в правый нижний угол.
        // drawShadow=true дает хорошую читаемость на любом фоне.
        if (entry.bottomRightText() != null && !entry.bottomRightText().isEmpty()) {
            int textWidth = mc.f_91062_.m_92895_(entry.bottomRightText());
            // Right-aligned: the text ends at x + 19, so it grows leftward as the number gets
            // longer.
            int textX = x + OverlayLayout.COUNT_TEXT_OFFSET_X - textWidth;
            int textY = y + OverlayLayout.COUNT_TEXT_OFFSET_Y;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            guiGraphics.m_280056_(mc.f_91062_,
                    entry.bottomRightText(),
                    textX,
                    textY,
                    entry.textColor(),
                    true);
            guiGraphics.m_280168_().m_85849_();
        }
    }
}
