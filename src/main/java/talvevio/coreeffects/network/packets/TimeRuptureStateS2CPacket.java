/*
 * Sends the Time Rupture state to the client: hits counted, damage accumulated, whether the burst
 * is ready and when the window ends. handle passes all four values to
 * TimeRuptureClientData.setData on the main thread.
 */
package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.client.overlays.timerupture.TimeRuptureClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class TimeRuptureStateS2CPacket {
    private final int hitCount;
    private final float accumulatedDamage;
    private final boolean burstReady;
    private final long windowExpireGameTime;

    public TimeRuptureStateS2CPacket(int hitCount, float accumulatedDamage, boolean burstReady, long windowExpireGameTime) {
        this.hitCount = hitCount;
        this.accumulatedDamage = accumulatedDamage;
        this.burstReady = burstReady;
        this.windowExpireGameTime = windowExpireGameTime;
    }

    public static void encode(TimeRuptureStateS2CPacket msg, FriendlyByteBuf buf) {
        // Field order on the wire is int, float, boolean, long, seventeen bytes in all, and decode
        // reads them in the same order for the constructor; reordering one write without its
        // matching read shifts every value after it.
        buf.writeInt(msg.hitCount);
        buf.writeFloat(msg.accumulatedDamage);
        buf.writeBoolean(msg.burstReady);
        buf.writeLong(msg.windowExpireGameTime);
    }

    public static TimeRuptureStateS2CPacket decode(FriendlyByteBuf buf) {
        return new TimeRuptureStateS2CPacket(buf.readInt(), buf.readFloat(), buf.readBoolean(), buf.readLong());
    }

    public static void handle(TimeRuptureStateS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> TimeRuptureClientData.setData(msg.hitCount, msg.accumulatedDamage, msg.burstReady, msg.windowExpireGameTime));
        context.setPacketHandled(true);
    }
}
