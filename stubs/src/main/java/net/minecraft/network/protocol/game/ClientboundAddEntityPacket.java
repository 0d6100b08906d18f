// Stand-in for Minecraft 1.20.1: ClientboundAddEntityPacket, the spawn data of an entity for clients.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;
    private final float xRot, yRot;
    private final Vec3 delta;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        // This stub keeps angles and motion exact, while Minecraft packs angles into bytes (256
        // steps a turn) and clamps motion to ±3.9 in 1/8000 steps.
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        this.delta = entity.m_20184_();
    }

    @Override public void handle(ClientGamePacketListener listener) { listener.handleAddEntity(this); }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Vec3 getDeltaMovement() { return delta; }
}
