// Stand-in for Minecraft's FoodData: food level and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    public void m_38705_(int level) { foodLevel = level; }

    public void m_38707_(int food, float saturationMod) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturation = Math.min(saturation + food * saturationMod * 2.0F, foodLevel);
    }

    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturation; }
}
