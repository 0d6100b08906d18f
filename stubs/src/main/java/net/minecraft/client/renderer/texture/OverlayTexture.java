// Stand-in for Minecraft 1.20.1: OverlayTexture, the packed overlay coordinate for "no hurt tint".
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** u = 0, v = 10 packed as u | v << 16. */
    public static final int f_118083_ = 0 | 10 << 16;

    private OverlayTexture() {}
}
