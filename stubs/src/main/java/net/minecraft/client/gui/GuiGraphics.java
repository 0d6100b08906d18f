// Stand-in for Minecraft 1.20.1: GuiGraphics, records each blit, fill and string drawn on the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class GuiGraphics {
    public enum Kind { BLIT, FILL, TEXT }

    /**
     * One drawn thing. Blit: texture, (x1, y1)-(x2, y2), u, v, texture size. Fill: (x1, y1)-(x2, y2), colour.
     * Text: text at (x1, y1), colour, shadow, x2 = x1 + width, y2 = y1 + line height. pose is the matrix at that time.
     */
    public record Drawn(Kind kind, ResourceLocation texture, int x1, int y1, int x2, int y2, float u, float v,
                        int textureWidth, int textureHeight, int color, String text, boolean shadow, Matrix4f pose) {
        /** Host: the z the pose puts the drawing at. */
        public float z() { return pose.m32(); }
    }

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    /** Host: a GUI of width by height scaled pixels. */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() { return width; }

    public int height() { return height; }

    public PoseStack m_280168_() { return pose; }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // A missing texture throws here; Minecraft logs it and draws its missing-texture pattern.
        RenderType.requireTexture(texture);
        drawn.add(new Drawn(Kind.BLIT, texture, x, y, x + w, y + h, u, v, texW, texH, 0xFFFFFFFF, null, false, matrix()));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(Kind.FILL, null, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2),
                0, 0, 0, 0, color, null, false, matrix()));
    }

    /** Returns the x where the text ends (plus one for the shadow). */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int w = font.m_92895_(text);
        // The colour is kept as given; Minecraft draws one with a near-zero alpha as opaque.
        drawn.add(new Drawn(Kind.TEXT, null, x, y, x + w, y + Font.LINE_HEIGHT, 0, 0, 0, 0, color, text, shadow, matrix()));
        return x + w + (shadow ? 1 : 0);
    }

    /** Host: everything drawn, in order. */
    public List<Drawn> drawn() { return Collections.unmodifiableList(drawn); }

    private Matrix4f matrix() { return new Matrix4f(pose.m_85850_().m_252922_()); }
}
