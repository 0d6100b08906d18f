// Stand-in for Minecraft 1.20.1: Font, text measuring with a fixed glyph advance.
package net.minecraft.client.gui;

public class Font {
    /** Host: advance of every glyph in pixels (5 wide plus 1 spacing). */
    public static final int GLYPH_ADVANCE = 6;
    /** Host: height of a line. */
    public static final int LINE_HEIGHT = 9;

    /** Width in pixels of a string. */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_ADVANCE;
    }
}
