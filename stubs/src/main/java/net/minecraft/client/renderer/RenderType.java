// Stand-in for Minecraft 1.20.1: RenderType, how and with which texture a buffer is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final String name;
    private final ResourceLocation texture;

    /**
     * Types are never cached or equal, unlike Minecraft's; a missing texture throws instead of
     * drawing Minecraft's placeholder.
     */
    private RenderType(String name, ResourceLocation texture) {
        requireTexture(texture);
        this.name = name;
        this.texture = texture;
    }

    /** Entity render type for one texture (named by its SRG factory); back faces are not culled. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("m_110458_", texture); }

    /** Texture scrolled by (u, v). */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return new RenderType("m_110436_(" + u + "," + v + ")", texture);
    }

    public static RenderType m_234335_(ResourceLocation texture, boolean flag) {
        return new RenderType("m_234335_(" + flag + ")", texture);
    }

    /** Host: the factory that made this type. */
    public String name() { return name; }

    /** Host: the texture it draws with. */
    public ResourceLocation texture() { return texture; }

    /** Host: throws unless assets/<namespace>/<path> is on the class path. */
    public static void requireTexture(ResourceLocation texture) {
        String id = texture.toString();
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = "assets/" + ns + "/" + id.substring(colon + 1);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = RenderType.class.getClassLoader();
        if (loader.getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + id + " (no " + path + " on the class path)");
        }
    }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
