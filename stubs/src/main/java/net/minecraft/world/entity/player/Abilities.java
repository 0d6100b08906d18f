// Stand-in for Minecraft 1.20.1: Abilities, what a player's game mode lets it do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean instabuild;
}
