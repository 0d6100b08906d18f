// Stand-in for Minecraft 1.20.1: DamageType, a kind of damage named by its message id.
package net.minecraft.world.damagesource;

/**
 * The game's type also holds scaling, exhaustion and effects; here only the message id.
 */
public record DamageType(String msgId) {
}
