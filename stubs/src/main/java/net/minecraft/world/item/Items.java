// Stand-in for Minecraft's Items: the items the mod uses, plus air; each joins the item registry.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    public static final Item AIR = new Item("air");
    public static final Item f_42436_ = new Item("golden_apple"); // GOLDEN_APPLE
    public static final Item f_42499_ = new Item("bone_meal"); // BONE_MEAL
    public static final Item f_42502_ = new Item("cake"); // CAKE
    public static final Item f_42572_ = new Item("cookie"); // COOKIE
    public static final Item f_42677_ = new Item("golden_carrot"); // GOLDEN_CARROT
    public static final Item f_42687_ = new Item("pumpkin_pie"); // PUMPKIN_PIE
}
