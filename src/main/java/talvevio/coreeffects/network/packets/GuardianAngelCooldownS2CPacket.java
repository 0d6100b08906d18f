/*
 * Sends the game time at which the Guardian Angel cooldown ends, and handle stores it in
 * GuardianAngelClientData on the main thread.
 */
package talvevio.coreeffects.network.packets;

import talvevio.coreeffects.client.overlays.guardianangel.GuardianAngelClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class GuardianAngelCooldownS2CPacket {
    private final long cooldownExpireGameTime;

    public GuardianAngelCooldownS2CPacket(long cooldownExpireGameTime) {
        this.cooldownExpireGameTime = cooldownExpireGameTime;
    }

    public static void encode(GuardianAngelCooldownS2CPacket msg, FriendlyByteBuf buf) {
        // The payload is one eight-byte long, which holds absolute game times past the int range
        // without loss; decode reads it back with readLong.
        buf.writeLong(msg.cooldownExpireGameTime);
    }

    public static GuardianAngelCooldownS2CPacket decode(FriendlyByteBuf buf) {
        return new GuardianAngelCooldownS2CPacket(buf.readLong());
    }

    public static void handle(GuardianAngelCooldownS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> GuardianAngelClientData.setCooldownExpireGameTime(msg.cooldownExpireGameTime));
        context.setPacketHandled(true);
    }
}
