// Stand-in for Minecraft 1.20.1: ItemStack, an item with a count, enchantment levels and (for bottles) a potion.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Potion potion;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    /**
     * Uses only the item's default modifiers, unlike Minecraft, where a stack's own
     * AttributeModifiers tag replaces them when present.
     */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getDefaultAttributeModifiers(slot); }

    // host-only helpers
    public int getCount() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { if (this != f_41583_) this.count = count; }
    public void shrink(int n) { setCount(count - n); }
    /** Sets an enchantment's level (0 removes it). */
    public void enchant(Enchantment enchantment, int level) {
        if (this == f_41583_) throw new IllegalStateException("cannot enchant the empty stack");
        if (level <= 0) enchantments.remove(enchantment); else enchantments.put(enchantment, level);
    }
    public int getEnchantmentLevel(Enchantment enchantment) { return m_41619_() ? 0 : enchantments.getOrDefault(enchantment, 0); }
    public Map<Enchantment, Integer> getEnchantments() { return Collections.unmodifiableMap(enchantments); }
    public Potion getPotion() { return potion; }
    public void setPotion(Potion potion) { if (this != f_41583_) this.potion = potion; }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.enchantments.putAll(enchantments);
        c.potion = potion;
        return c;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
