package talvevio.coreeffects.client.overlays.combostrike;

/**
 * Values are used only by ComboStrikeOverlayProvider when building its entry.
 */
public class ComboStrikeOverlayConstants {
    // Чем меньше значение, тем левее иконка.
    // 120 ставит Combo Strike правее Blood Rage (100).
    public static final int PRIORITY = 120;

    // Цвет текста для значения комбо 1/2 (#FF6A00)
    public static final int TEXT_COLOR = 0xFFFF6A00;

    private ComboStrikeOverlayConstants() { }
}
