// Stand-in for Minecraft's Blocks: the blocks the mod places, plus stone and wheat for the host's worlds.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block f_152480_ = new Block("light", false); // LIGHT
    public static final Block f_50016_ = new Block("air", false); // AIR
    public static final Block f_50041_ = new Block("white_wool", false); // WHITE_WOOL
    public static final Block f_50147_ = new Block("white_stained_glass", false); // WHITE_STAINED_GLASS
    public static final Block f_50148_ = new Block("orange_stained_glass", false); // ORANGE_STAINED_GLASS
    public static final Block f_50203_ = new Block("light_blue_stained_glass", false); // LIGHT_BLUE_STAINED_GLASS
    public static final Block f_50204_ = new Block("yellow_stained_glass", false); // YELLOW_STAINED_GLASS
    public static final Block f_50205_ = new Block("lime_stained_glass", false); // LIME_STAINED_GLASS
    public static final Block f_50206_ = new Block("pink_stained_glass", false); // PINK_STAINED_GLASS
    public static final Block f_50210_ = new Block("purple_stained_glass", false); // PURPLE_STAINED_GLASS
    public static final Block f_50211_ = new Block("blue_stained_glass", false); // BLUE_STAINED_GLASS
    public static final Block f_50214_ = new Block("red_stained_glass", false); // RED_STAINED_GLASS
    public static final Block f_50542_ = new Block("white_concrete", false); // WHITE_CONCRETE
    public static final Block STONE = new Block("stone", false);
    public static final Block WHEAT = new Block("wheat", true);
}
