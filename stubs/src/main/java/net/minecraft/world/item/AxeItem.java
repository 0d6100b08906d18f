// Stand-in for Minecraft 1.20.1: AxeItem, a weapon/tool with its added attack damage.
package net.minecraft.world.item;

public class AxeItem extends WeaponItem {
    public AxeItem(float attackDamage, float attackSpeed) { super(attackDamage, attackSpeed); }
}
