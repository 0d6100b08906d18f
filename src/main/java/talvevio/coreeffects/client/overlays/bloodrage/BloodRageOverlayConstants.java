package talvevio.coreeffects.client.overlays.bloodrage;

/**
 * Константы рендера Blood Rage.
 *
 * PRIORITY:
 * Чем меньше значение, тем левее стоит иконка в отсортированной строке.
 */
public class BloodRageOverlayConstants {
    /**
     * 100 sorts Blood Rage left of Combo Strike (120) and Guardian Angel (130).
     */
    public static final int PRIORITY = 100;

    // Цвет текста для значения стаков (#FF5555)
    public static final int TEXT_COLOR = 0xFFFF5555;

    private BloodRageOverlayConstants() { }
}
