// Stand-in for Forge 47: ForgeGui, the in-game GUI that keeps the registered overlays and draws them in order.
package net.minecraftforge.client.gui.overlay;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    /** Overlays by id, bottom first (registration is once per JVM, as the mod's registries are). */
    private static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() { return minecraft; }

    /** Host: puts an overlay on top of all others; a taken id throws. */
    public static void addAboveAll(ResourceLocation id, IGuiOverlay overlay) {
        if (OVERLAYS.containsKey(id)) throw new IllegalStateException("Overlay already registered: " + id);
        OVERLAYS.put(id, overlay);
    }

    /** Host: the registered overlays, bottom first. */
    public static Map<ResourceLocation, IGuiOverlay> overlays() { return Collections.unmodifiableMap(OVERLAYS); }

    /** Host: every overlay draws into a GuiGraphics of the screen's size. */
    public void renderOverlays(GuiGraphics graphics, float partialTick) {
        for (IGuiOverlay overlay : OVERLAYS.values()) {
            overlay.render(this, graphics, partialTick, graphics.width(), graphics.height());
        }
    }
}
