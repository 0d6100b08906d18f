package talvevio.coreeffects.client.overlays.common;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Подписка на оверлейную отрисовку GUI.
 *
 * Все эффекты, которые должны рисоваться в "центральном баре",
 * зарегистрированы здесь через класс {@link CenterEffectOverlayManager}.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModOverlays {
    /**
     * All centered effects go through this one overlay, and the lambda ignores partialTick.
     */
    public static final IGuiOverlay CENTER_EFFECTS = (gui, guiGraphics, partialTick, screenWidth, screenHeight) ->
            CenterEffectOverlayManager.render(guiGraphics, screenWidth, screenHeight);

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Регистрируем наш оверлей над стандартным интерфейсом.
        event.registerAboveAll("center_effects", CENTER_EFFECTS);
    }
}
