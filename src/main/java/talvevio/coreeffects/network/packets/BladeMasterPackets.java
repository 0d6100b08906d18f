/*
 * Carries three blade-master messages as records, each with static encode, decode and handle
 * methods that ModNetwork binds to the channel. Every handler schedules a call into
 * BladeMasterClientHandler with the decoded fields and then marks the packet handled right away,
 * while the scheduled call runs later.
 */
package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.client.blademaster.BladeMasterClientHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BladeMasterPackets {
    
    public record InitPacket(UUID playerId, int swordCount) {
        
        public static void encode(InitPacket msg, FriendlyByteBuf buf) {
            // Write order here is the read order in decode: the id through m_130077_, then the
            // sword count as a four-byte int.
            buf.m_130077_(msg.playerId);
            buf.writeInt(msg.swordCount);
        }
        
        public static InitPacket decode(FriendlyByteBuf buf) {
            return new InitPacket(buf.m_130259_(), buf.readInt());
        }
        
        public static void handle(InitPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork defers the call to the main thread instead of running it on the network
            // thread that decoded the packet.
            ctx.get().enqueueWork(() -> {
                BladeMasterClientHandler.initPlayer(msg.playerId, msg.swordCount);
            });
            ctx.get().setPacketHandled(true);
        }
    }
    
    public record AttackPacket(UUID playerId, int swordIndex,
                               double targetX, double targetY, double targetZ) {
        
        public static void encode(AttackPacket msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.playerId);
            // After the id come the sword index and the target coordinates in x, y, z order;
            // decode reads an int and three doubles in exactly this sequence, and swapping any two
            // writes would shift every later value.
            buf.writeInt(msg.swordIndex);
            buf.writeDouble(msg.targetX);
            buf.writeDouble(msg.targetY);
            buf.writeDouble(msg.targetZ);
        }
        
        public static AttackPacket decode(FriendlyByteBuf buf) {
            return new AttackPacket(
                buf.m_130259_(),
                buf.readInt(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
            );
        }
        
        public static void handle(AttackPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                BladeMasterClientHandler.triggerAttack(msg.playerId, msg.swordIndex,
                    msg.targetX, msg.targetY, msg.targetZ);
            });
            ctx.get().setPacketHandled(true);
        }
    }
    
    public record RemovePacket(UUID playerId) {
        
        public static void encode(RemovePacket msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.playerId);
        }
        
        public static RemovePacket decode(FriendlyByteBuf buf) {
            return new RemovePacket(buf.m_130259_());
        }
        
        public static void handle(RemovePacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                BladeMasterClientHandler.removePlayer(msg.playerId);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
