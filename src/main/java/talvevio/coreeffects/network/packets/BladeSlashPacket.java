package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.effects.beneficial.BladeSlashEffect;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server when the attack key is pressed with Blade Slash and a sword, so the
 * server launches a slash for the sender.
 */
public class BladeSlashPacket {
    /**
     * No fields: who slashes comes from the network context, so the client cannot name another
     * player.
     */
    public BladeSlashPacket() {
    }

    /**
     * The packet has no fields, so nothing is written.
     */
    public static void encode(BladeSlashPacket msg, FriendlyByteBuf buf) {
    }

    public static BladeSlashPacket decode(FriendlyByteBuf buf) {
        return new BladeSlashPacket();
    }

    /**
     * The slash is launched on the main thread for the player who sent the packet.
     */
    public static void handle(BladeSlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued work runs on the server main thread, where the world may be changed; the network
        // thread must not change it.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender can be null, and then no slash is launched.
            if (player != null) {
                BladeSlashEffect.triggerBladeSlash(player);
            }
        });
        context.setPacketHandled(true);
    }
}
