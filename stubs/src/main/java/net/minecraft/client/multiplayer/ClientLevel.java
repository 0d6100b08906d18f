// Stand-in for Minecraft 1.20.1: ClientLevel, the client's copy of the local player's level (isClientSide true).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private long gameTime;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** The game time, as last sent by the server and counted on by the client's ticks. */
    @Override
    public long m_46467_() { return gameTime; }

    /** Host: the server's game time arrives. */
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /** Host: game time + 1, every client entity ticks, removed entities leave. */
    @Override
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entityList())) {
            if (e.m_213877_() || !entityList().contains(e)) continue;
            tickEntity(e);
        }
        for (Entity e : new ArrayList<>(entityList())) {
            if (e.m_213877_()) removeEntity(e);
        }
    }
}
