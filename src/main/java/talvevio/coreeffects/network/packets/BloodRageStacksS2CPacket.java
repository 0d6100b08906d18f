/*
 * Sends the Blood Rage stack count and its expiry game time to the client, where handle stores
 * both in BloodRageClientData on the main thread.
 */
package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.client.overlays.bloodrage.BloodRageClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BloodRageStacksS2CPacket {
    private final int stacks;
    private final long expireGameTime;

    public BloodRageStacksS2CPacket(int stacks, long expireGameTime) {
        this.stacks = stacks;
        this.expireGameTime = expireGameTime;
    }

    public static void encode(BloodRageStacksS2CPacket msg, FriendlyByteBuf buf) {
        // The payload is an int then a long, twelve bytes; for stacks 3 expiring at game time
        // 2400, decode rebuilds the same pair and the client gets setData(3, 2400).
        buf.writeInt(msg.stacks);
        buf.writeLong(msg.expireGameTime);
    }

    public static BloodRageStacksS2CPacket decode(FriendlyByteBuf buf) {
        return new BloodRageStacksS2CPacket(buf.readInt(), buf.readLong());
    }

    public static void handle(BloodRageStacksS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> BloodRageClientData.setData(msg.stacks, msg.expireGameTime));
        context.setPacketHandled(true);
    }
}
