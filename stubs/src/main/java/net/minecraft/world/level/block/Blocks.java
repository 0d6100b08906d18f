// Stand-in for Minecraft 1.20.1: Blocks, the block constants the mod and host name.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block BEACON = new Block("minecraft:beacon");
    public static final LiquidBlock f_49990_ = new LiquidBlock("minecraft:water");
    public static final LiquidBlock f_49991_ = new LiquidBlock("minecraft:lava");
    public static final Block f_50126_ = new Block("minecraft:frosted_ice");
    public static final Block f_50080_ = new Block("minecraft:obsidian");
    public static final Block f_50077_ = new Block("minecraft:tnt");
    public static final Block f_50075_ = new Block("minecraft:iron_block");
    public static final Block f_50074_ = new Block("minecraft:gold_block");
    public static final Block f_50090_ = new Block("minecraft:diamond_block");
    public static final Block f_50268_ = new Block("minecraft:emerald_block");
    public static final Block f_50721_ = new Block("minecraft:netherite_block");

    private Blocks() {}
}
