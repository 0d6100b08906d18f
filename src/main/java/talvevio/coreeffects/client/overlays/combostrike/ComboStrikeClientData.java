/*
 * Keeps the Combo Strike hit count in one static field, which its overlay provider reads each
 * frame.
 */
package talvevio.coreeffects.client.overlays.combostrike;

/**
 * Клиентское состояние комбо-счетчика Combo Strike.
 */
public class ComboStrikeClientData {
    private static int currentHits;

    private ComboStrikeClientData() { }

    public static int getCurrentHits() {
        return currentHits;
    }

    public static void setCurrentHits(int newCurrentHits) {
        // Clamps to 0..2, so setCurrentHits(5) stores 2 and setCurrentHits(-1) stores 0.
        currentHits = Math.max(0, Math.min(2, newCurrentHits));
    }

    public static void clear() {
        currentHits = 0;
    }
}
