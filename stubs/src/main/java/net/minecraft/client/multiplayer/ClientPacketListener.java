// Stand-in for Minecraft 1.20.1: ClientPacketListener, makes client copies of entities from their spawn packets.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener implements ClientGamePacketListener {
    private final ClientLevel level;
    private Entity lastAdded;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    /** A new entity of the packet's type (its factory), with the server entity's id, UUID, position, rotation and motion. */
    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        Entity e = packet.getType().create(level);
        // A null from create throws here; Minecraft logs a warning and skips the entity.
        e.setId(packet.getId());
        e.setUUID(packet.getUUID());
        e.m_6034_(packet.getX(), packet.getY(), packet.getZ());
        e.f_19790_ = packet.getX();
        e.f_19791_ = packet.getY();
        e.f_19792_ = packet.getZ();
        e.m_146922_(packet.getYRot());
        e.m_146926_(packet.getXRot());
        e.f_19859_ = packet.getYRot();
        e.f_19860_ = packet.getXRot();
        e.m_20256_(packet.getDeltaMovement());
        lastAdded = level.m_7967_(e) ? e : null;
    }

    /** Host: the entity the last handled spawn packet added, or null when it was refused. */
    public Entity lastAdded() { return lastAdded; }
}
