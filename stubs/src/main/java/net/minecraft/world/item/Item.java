// Stand-in for Minecraft 1.20.1: Item, a kind of item with its registry holder and default attribute modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class Item {
    /** The UUIDs of the main-hand damage and speed modifiers that weapons give. */
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>(this);

    public Holder.Reference<Item> m_204114_() { return builtInRegistryHolder; }

    /** The modifiers this item gives while in slot (none by default). */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /**
     * Gives the full id, such as minecraft:stick, where Minecraft's Item gives only the path, such
     * as stick.
     */
    @Override public String toString() {
        return builtInRegistryHolder.isBound() ? builtInRegistryHolder.m_205785_().m_135782_().toString() : super.toString();
    }
}
