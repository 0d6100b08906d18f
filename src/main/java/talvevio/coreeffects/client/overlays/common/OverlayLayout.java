package talvevio.coreeffects.client.overlays.common;

/**
 * Базовые параметры компоновки центрального overlay-бара эффектов.
 *
 * Все иконки рисуются в одной горизонтальной строке в центре экрана,
 * чуть ниже перекрестия прицела.
 */
public class OverlayLayout {
    // Базовый размер иконки: 18x18
    public static final int ICON_SIZE = 18;

    // Расстояние между соседними иконками
    public static final int GAP = 4;

    // Смещение строки от центра экрана вниз (под прицел)
    public static final int Y_OFFSET_FROM_CROSSHAIR = 14;

    // Текстовая привязка (значение стаков) в правом нижнем углу иконки
    public static final int COUNT_TEXT_OFFSET_X = 19;
    public static final int COUNT_TEXT_OFFSET_Y = 10;

    // Опциональная подложка под иконку (сейчас выключена)
    public static final boolean DRAW_ICON_BACKGROUND = false;
    public static final int ICON_BACKGROUND_COLOR = 0x66000000;

    // Цвет серой "шторки" кулдауна (ARGB): 0x88000000 -> полупрозрачный темный квадрат
    public static final int COOLDOWN_OVERLAY_COLOR = 0x88000000;

    private OverlayLayout() { }

    /**
     * Полная ширина строки с учетом промежутков между элементами.
     * Формула: count * ICON_SIZE + (count - 1) * GAP.
     */
    public static int getTotalWidth(int count) {
        if (count <= 0) {
            return 0;
        }
        return (count * ICON_SIZE) + Math.max(0, count - 1) * GAP;
    }

    /**
     * Центрированная стартовая позиция строки по X.
     */
    public static int getStartX(int screenWidth, int count) {
        // Integer division can shift the row one pixel left when the width is odd.
        return (screenWidth / 2) - (getTotalWidth(count) / 2);
    }

    /**
     * Центрированная позиция строки по Y.
     */
    public static int getBaseY(int screenHeight) {
        return (screenHeight / 2) + Y_OFFSET_FROM_CROSSHAIR;
    }
}
