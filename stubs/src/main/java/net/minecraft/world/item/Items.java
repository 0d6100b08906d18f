// Stand-in for Minecraft 1.20.1: Items, the item constants the host and tests use, bound to minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item STICK = register("stick", new Item());
    public static final SwordItem IRON_SWORD = register("iron_sword", new SwordItem(5.0F, -2.4F));
    public static final SwordItem DIAMOND_SWORD = register("diamond_sword", new SwordItem(6.0F, -2.4F));
    public static final AxeItem IRON_AXE = register("iron_axe", new AxeItem(8.0F, -3.1F));
    public static final BowItem BOW = register("bow", new BowItem());
    public static final CrossbowItem CROSSBOW = register("crossbow", new CrossbowItem());
    public static final ShieldItem SHIELD = register("shield", new ShieldItem());
    public static final PotionItem POTION = register("potion", new PotionItem());

    private Items() {}

    /**
     * Only binds the item's holder to its minecraft: key; unlike Minecraft, nothing is put into an
     * item registry.
     */
    private static <T extends Item> T register(String name, T item) {
        item.m_204114_().bindKey(ResourceKey.create(Registries.ITEM, new ResourceLocation("minecraft", name)));
        return item;
    }
}
