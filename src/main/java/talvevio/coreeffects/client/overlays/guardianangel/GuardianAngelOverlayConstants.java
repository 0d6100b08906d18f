/*
 * Sort priority for Guardian Angel: 130 places it right of Combo Strike's 120.
 */
package talvevio.coreeffects.client.overlays.guardianangel;

public class GuardianAngelOverlayConstants {
    public static final int PRIORITY = 130;

    private GuardianAngelOverlayConstants() { }
}
