// Stand-in for Minecraft 1.20.1: ServerLevel, a server-side level owned by a MinecraftServer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** Records the particles; returns how many players of this level they reach. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, dx, dy, dz, count, speed));
        // Counts every player in the level, however far; the game counts only players in range
        // that were sent the particles.
        return m_6907_().size();
    }

    public Entity m_8791_(UUID uuid) { return m_142646_().m_142694_(uuid); }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entityList()); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entityList()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }
}
