/*
 * Stores the Guardian Angel cooldown end as a static game time. Its overlay provider reads it each
 * frame and clears it once that time has passed.
 */
package talvevio.coreeffects.client.overlays.guardianangel;

public class GuardianAngelClientData {
    private static long cooldownExpireGameTime;

    private GuardianAngelClientData() { }

    public static long getCooldownExpireGameTime() {
        return cooldownExpireGameTime;
    }

    public static void setCooldownExpireGameTime(long newCooldownExpireGameTime) {
        // Negative input becomes zero, and zero means no cooldown.
        cooldownExpireGameTime = Math.max(0L, newCooldownExpireGameTime);
    }

    public static void clear() {
        cooldownExpireGameTime = 0L;
    }
}
