/*
 * Holds the client's copy of the time rupture state in static fields: hit count, accumulated
 * damage, a burst-ready flag and the game time at which the current window expires. setData
 * replaces all four together, clear resets them, and the overlay provider reads them through the
 * getters.
 */
package talvevio.coreeffects.client.overlays.timerupture;

public class TimeRuptureClientData {

    private static int hitCount;
    private static float accumulatedDamage;
    private static boolean burstReady;
    private static long windowExpireGameTime;

    private TimeRuptureClientData() {
    }

    public static int getHitCount() {
        return hitCount;
    }

    public static float getAccumulatedDamage() {
        return accumulatedDamage;
    }

    public static boolean isBurstReady() {
        return burstReady;
    }

    public static long getWindowExpireGameTime() {
        return windowExpireGameTime;
    }

    public static void setData(int newHitCount, float newAccumulatedDamage, boolean newBurstReady, long newWindowExpireGameTime) {
        // Negative inputs are clamped to zero, so readers never see a negative count, damage or
        // expiry time.
        hitCount = Math.max(0, newHitCount);
        accumulatedDamage = Math.max(0.0F, newAccumulatedDamage);
        burstReady = newBurstReady;
        windowExpireGameTime = Math.max(0L, newWindowExpireGameTime);

        // With no hits, no damage and no burst pending there is nothing to count down, so the
        // expiry is zeroed even if a time was sent.
        if (!burstReady && hitCount <= 0 && accumulatedDamage <= 0.0F) {
            windowExpireGameTime = 0L;
        }
    }

    public static void clear() {
        hitCount = 0;
        accumulatedDamage = 0.0F;
        burstReady = false;
        windowExpireGameTime = 0L;
    }
}
