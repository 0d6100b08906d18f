/*
 * Sends the current combo hit count to the client, where handle passes it to
 * ComboStrikeClientData.setCurrentHits on the main thread.
 */
package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.client.overlays.combostrike.ComboStrikeClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ComboStrikeStateS2CPacket {
    private final int currentHits;

    public ComboStrikeStateS2CPacket(int currentHits) {
        this.currentHits = currentHits;
    }

    public static void encode(ComboStrikeStateS2CPacket msg, FriendlyByteBuf buf) {
        // A single four-byte int is the whole payload, so a value of 5 on the server arrives as
        // setCurrentHits(5); decode has nothing else to read.
        buf.writeInt(msg.currentHits);
    }

    public static ComboStrikeStateS2CPacket decode(FriendlyByteBuf buf) {
        return new ComboStrikeStateS2CPacket(buf.readInt());
    }

    public static void handle(ComboStrikeStateS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ComboStrikeClientData.setCurrentHits(msg.currentHits));
        context.setPacketHandled(true);
    }
}
