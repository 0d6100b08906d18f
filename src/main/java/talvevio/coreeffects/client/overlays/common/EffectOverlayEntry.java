/*
 * Immutable record that carries one icon's data from a provider to the renderer. Priority, then
 * id, sets its place in the row.
 */
package talvevio.coreeffects.client.overlays.common;

import net.minecraft.resources.ResourceLocation;

public record EffectOverlayEntry(String id,
                                 ResourceLocation iconTexture,
                                 String bottomRightText,
                                 int textColor,
                                 int priority,
                                 float cooldownProgress) {
}
