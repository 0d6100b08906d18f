/*
 * Builds the time rupture overlay entry from TimeRuptureClientData and the client level's game
 * time. collect works out the ticks left in the window, adds nothing (and clears fully empty data)
 * when neither a window nor a burst is active, and otherwise appends one entry whose progress is
 * the remaining share of a 100-tick window.
 */
package talvevio.coreeffects.client.overlays.timerupture;

import talvevio.coreeffects.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class TimeRuptureOverlayProvider {

    private static final ResourceLocation ICON = new ResourceLocation("coreeffects", "textures/mob_effect/time_rupture.png");
    /**
     * Window length that turns remaining ticks into a 0 to 1 progress value.
     */
    private static final int WINDOW_TICKS = 100;

    private TimeRuptureOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a level there is no game time to compare the expiry with, so nothing is added.
        if (mc.f_91073_ == null) {
            return;
        }

        boolean burstReady = TimeRuptureClientData.isBurstReady();
        int hitCount = TimeRuptureClientData.getHitCount();
        long remainingTicks = TimeRuptureClientData.getWindowExpireGameTime() - mc.f_91073_.m_46467_();

        if (remainingTicks < 0L) {
            remainingTicks = 0L;
        }

        boolean windowActive = remainingTicks > 0L;

        if (!windowActive && !burstReady) {
            // Nothing left to show: drop stale data once it is fully empty
            if (hitCount <= 0 && TimeRuptureClientData.getAccumulatedDamage() <= 0.0F) {
                TimeRuptureClientData.clear();
            }

            return;
        }

        float cooldownProgress = 0.0F;
        if (windowActive) {
            // For example 50 ticks left gives 0.5; an expiry more than 100 ticks ahead is capped
            // at 1.
            cooldownProgress = remainingTicks / (float) WINDOW_TICKS;
            if (cooldownProgress > 1.0F) {
                cooldownProgress = 1.0F;
            }
        }

        // While charging the count shows at least 1, so an open window with zero hits still reads
        // "1"; a ready burst shows "!" instead.
        String text = burstReady ? "!" : Integer.toString(Math.max(1, hitCount));
        int textColor = burstReady ? TimeRuptureOverlayConstants.READY_TEXT_COLOR : TimeRuptureOverlayConstants.CHARGING_TEXT_COLOR;

        entries.add(new EffectOverlayEntry(
                "time_rupture",
                ICON,
                text,
                textColor,
                TimeRuptureOverlayConstants.PRIORITY,
                cooldownProgress
        ));
    }
}
