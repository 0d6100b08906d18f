/*
 * Fixed values for the time rupture overlay entry: its priority and the text colors for the
 * charging and burst-ready states.
 */
package talvevio.coreeffects.client.overlays.timerupture;

public class TimeRuptureOverlayConstants {

    public static final int PRIORITY = 110;

    public static final int CHARGING_TEXT_COLOR = 0xFFFFAA00;
    public static final int READY_TEXT_COLOR = 0xFFFFFF55;

    private TimeRuptureOverlayConstants() {
    }
}
