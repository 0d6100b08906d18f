// Stand-in for Minecraft 1.20.1: Mth, maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * Exact Math.sin and Math.cos; the game reads both from a lookup table, so values differ
     * slightly.
     */
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }
    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    /** Lerp between two angles in degrees along the shorter way. */
    public static float m_14189_(float delta, float a, float b) { return a + delta * wrapDegrees(b - a); }

    // host-only helpers
    public static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
