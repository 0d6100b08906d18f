// Stand-in for Minecraft 1.20.1: ServerPlayer, a player on the server, in a ServerLevel.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        this(level.m_7654_(), level, uuid, name);
    }

    // Host: a player named after the start of its UUID.
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        this(server, level, uuid, "Player-" + uuid.toString().substring(0, 8));
    }

    // serverLevel
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    // Host: the server this player plays on.
    public MinecraftServer getServer() { return server; }

    // hurt: with PvP off, no player (or a player's projectile) hurts another player.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the PvP switch is checked; the game also blocks damage from a teammate when
        // friendly fire is off.
        if (source.m_7639_() instanceof Player attacker && attacker != this
                && getServer() != null && !getServer().m_129799_()) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    // teleportTo: moves and turns the player; into another level it leaves the old one and PlayerChangedDimensionEvent is posted.
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        if (level == from) return;
        from.removeEntity(this);
        setLevel(level);
        level.addEntity(this);
        ResourceKey<Level> fromKey = from.m_46472_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
    }
}
