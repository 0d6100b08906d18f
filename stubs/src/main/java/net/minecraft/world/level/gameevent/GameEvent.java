// Stand-in for Minecraft 1.20.1: GameEvent, a named world happening (for vibrations).
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157778_ = new GameEvent("projectile_shoot");

    private final String name;

    public GameEvent(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return "GameEvent{" + name + "}"; }
}
