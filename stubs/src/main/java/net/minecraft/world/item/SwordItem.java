// Stand-in for Minecraft 1.20.1: SwordItem, a weapon with its added attack damage.
package net.minecraft.world.item;

public class SwordItem extends WeaponItem {
    public SwordItem(float attackDamage, float attackSpeed) { super(attackDamage, attackSpeed); }

    public float m_43299_() { return attackDamage; }
}
