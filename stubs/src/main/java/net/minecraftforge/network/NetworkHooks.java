// Stand-in for Forge 47: NetworkHooks, builds the spawn packet that makes a client copy of a modded entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // A plain vanilla add-entity packet; Forge sends its own spawn message carrying extra
        // spawn data.
        return new ClientboundAddEntityPacket(entity);
    }
}
