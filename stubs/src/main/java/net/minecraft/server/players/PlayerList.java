// Stand-in for Minecraft 1.20.1: PlayerList, the players logged in to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** Host: every logged-in player, in joining order. */
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    /** Host: adds a player to the list. */
    public void add(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

    /** Host: replaces a player (same slot) or removes it when replacement is null. */
    public void replace(ServerPlayer old, ServerPlayer replacement) {
        int i = players.indexOf(old);
        if (i < 0) return;
        if (replacement == null) players.remove(i); else players.set(i, replacement);
    }
}
