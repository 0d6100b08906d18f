// Stand-in for Minecraft 1.20.1: Attribute, a named entity statistic with a default value and an allowed range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    // Host: an attribute without limits.
    public Attribute(String descriptionId, double defaultValue) {
        this(descriptionId, defaultValue, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    // Host: an attribute whose value is kept within [minValue, maxValue].
    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        if (minValue > maxValue || defaultValue < minValue || defaultValue > maxValue) {
            throw new IllegalArgumentException("bad range for attribute " + descriptionId);
        }
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    // Host: the base value a new AttributeInstance starts with.
    public double getDefaultValue() {
        return defaultValue;
    }

    // Host: clamps a computed value into the range (NaN becomes the minimum).
    public double sanitizeValue(double value) {
        // Minecraft's plain Attribute returns the value as is; only RangedAttribute clamps.
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }

    // Host: the translation key.
    public String getDescriptionId() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
