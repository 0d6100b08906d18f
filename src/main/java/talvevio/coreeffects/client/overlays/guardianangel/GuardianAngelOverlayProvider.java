/*
 * Turns the stored Guardian Angel cooldown end into an overlay entry while the cooldown runs.
 * Remaining ticks are the stored end minus the current game time, scaled against a 600-tick length
 * to give the shade fraction. The entry has empty text, so the renderer draws only the icon and
 * its shade.
 */
package talvevio.coreeffects.client.overlays.guardianangel;

import talvevio.coreeffects.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class GuardianAngelOverlayProvider {
    private static final ResourceLocation ICON = new ResourceLocation("coreeffects", "textures/mob_effect/guardian_angel.png");
    private static final int SAVE_COOLDOWN_TICKS = 600;

    private GuardianAngelOverlayProvider() { }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        long remainingTicks = GuardianAngelClientData.getCooldownExpireGameTime() - mc.f_91073_.m_46467_();
        if (remainingTicks <= 0L) {
            // Clears only when a value is set, so an idle zero is not rewritten every frame.
            if (GuardianAngelClientData.getCooldownExpireGameTime() != 0L) {
                GuardianAngelClientData.clear();
            }
            return;
        }

        // For example, 300 ticks left gives 0.5 and half the icon is shaded. More than 600 ticks
        // left is capped at 1.0 below.
        float cooldownProgress = remainingTicks / (float) SAVE_COOLDOWN_TICKS;
        if (cooldownProgress > 1.0F) {
            cooldownProgress = 1.0F;
        }

        entries.add(new EffectOverlayEntry(
                "guardian_angel",
                ICON,
                "",
                0xFFFFFFFF,
                GuardianAngelOverlayConstants.PRIORITY,
                cooldownProgress
        ));
    }
}
