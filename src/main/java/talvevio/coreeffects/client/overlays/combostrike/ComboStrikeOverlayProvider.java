package talvevio.coreeffects.client.overlays.combostrike;

import talvevio.coreeffects.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ComboStrikeOverlayProvider {
    // Файл иконки должен существовать: /assets/coreeffects/textures/mob_effect/combo_strike.png
    private static final ResourceLocation ICON = new ResourceLocation("coreeffects", "textures/mob_effect/combo_strike.png");

    private ComboStrikeOverlayProvider() { }

    /**
     * Добавляет Combo Strike в overlay-список, если текущий комбо-счетчик > 0.
     */
    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        // Если комбо не активно (0), оверлей не показываем
        int currentHits = ComboStrikeClientData.getCurrentHits();
        if (currentHits <= 0) {
            return;
        }

        // В правом углу отображаем число 1/2 как прогресс комбо
        entries.add(new EffectOverlayEntry(
                "combo_strike",
                ICON,
                Integer.toString(currentHits),
                ComboStrikeOverlayConstants.TEXT_COLOR,
                ComboStrikeOverlayConstants.PRIORITY,
                0.0F
        ));
    }
}
