// Stand-in for Minecraft 1.20.1: LiquidBlock, water or lava with a LEVEL (0 = source).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = IntegerProperty.create("level", 0, 15);

    public LiquidBlock(String name) {
        super(name);
        defineProperty(f_54688_, 0);
    }
}
