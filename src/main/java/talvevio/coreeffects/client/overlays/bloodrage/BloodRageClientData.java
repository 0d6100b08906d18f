/*
 * Holds the client's Blood Rage stack count and expiry game time in static fields. Its overlay
 * provider reads them each frame and clears them once that time has passed.
 */
package talvevio.coreeffects.client.overlays.bloodrage;

/**
 * Клиентское состояние Blood Rage:
 * - stacks: текущие стаки
 * - expireGameTime: game time, после которого эффект считается исчезнувшим
 */
public class BloodRageClientData {
    private static int stacks;
    private static long expireGameTime;

    private BloodRageClientData() { }

    public static int getStacks() {
        return stacks;
    }

    public static long getExpireGameTime() {
        return expireGameTime;
    }

    public static void setData(int newStacks, long newExpireGameTime) {
        stacks = Math.max(0, newStacks);
        expireGameTime = Math.max(0L, newExpireGameTime);

        // With zero stacks the expiry is zeroed too, so no timer is kept without stacks. For
        // example, setData(-3, 500) stores 0 and 0.
        if (stacks <= 0) {
            expireGameTime = 0L;
        }
    }

    public static void clear() {
        stacks = 0;
        expireGameTime = 0L;
    }
}
