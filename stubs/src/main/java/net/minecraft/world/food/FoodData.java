// Stand-in for Minecraft 1.20.1: FoodData, a player's food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    // getFoodLevel
    public int m_38702_() {
        return foodLevel;
    }

    // setFoodLevel
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    // getSaturationLevel
    public float m_38722_() {
        return saturationLevel;
    }

    // setSaturation
    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    // setExhaustion
    public void m_150378_(float exhaustionLevel) {
        this.exhaustionLevel = exhaustionLevel;
    }

    // Host: current exhaustion.
    public float getExhaustionLevel() {
        return exhaustionLevel;
    }
}
