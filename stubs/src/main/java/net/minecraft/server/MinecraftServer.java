// Stand-in for Minecraft 1.20.1: MinecraftServer, the integrated server holding an overworld and a nether, its players and its tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private boolean pvp = true;
    private boolean running = true;
    private int tickCount;

    protected MinecraftServer() {}

    /** Host: a server with an overworld and a nether. */
    public static MinecraftServer create() {
        MinecraftServer server = new MinecraftServer();
        server.levels.put(Level.OVERWORLD, new ServerLevel(server, Level.OVERWORLD));
        server.levels.put(Level.NETHER, new ServerLevel(server, Level.NETHER));
        return server;
    }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public boolean m_129799_() { return pvp; }
    public PlayerList m_6846_() { return playerList; }

    /** Host: turns PvP on or off. */
    public void setPvpAllowed(boolean allowed) { this.pvp = allowed; }
    /** Host: ticks run so far. */
    public int getTickCount() { return tickCount; }
    /** Host: false once stop() ran. */
    public boolean isRunning() { return running; }

    /** Host: ServerTickEvent START, each level ticks, ServerTickEvent END. */
    public void tick() {
        if (!running) throw new IllegalStateException("server stopped");
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host: ticks n times. */
    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    /** Host: a player joins: enters the player list and its level, then PlayerLoggedInEvent. */
    public void addPlayer(ServerPlayer player) {
        playerList.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host: a player leaves: PlayerLoggedOutEvent, then it leaves its level and the list. */
    public void removePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        playerList.replace(player, null);
    }

    /** Host: a new ServerPlayer with the same UUID replaces the old one in the overworld; posts PlayerEvent.Clone. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        // Always the overworld; the game respawns in the player's respawn dimension, such as the
        // nether when an anchor is set there.
        ServerLevel level = m_129783_();
        ServerPlayer fresh = new ServerPlayer(level, old.m_20148_(), old.getPlayerName());
        old.m_9236_().removeEntity(old);
        playerList.replace(old, fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
        level.m_7967_(fresh);
        return fresh;
    }

    /** Host: stops the server and posts ServerStoppedEvent. */
    public void stop() {
        if (!running) return;
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) removePlayer(p);
        running = false;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
