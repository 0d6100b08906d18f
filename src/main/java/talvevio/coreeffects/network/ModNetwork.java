/*
 * Sets up one Forge SimpleChannel for the mod and binds eight message classes to it, each with an
 * encoder, a decoder and a handler. register() gives out discriminator ids 0 to 7 in the order of
 * its calls. The client and the server must run the same sequence so that a received id maps to
 * the same class on both ends. sendToPlayer pushes one message down a single player's connection.
 * That message's class must already be registered, because the channel looks up the encoder by
 * class.
 */
package talvevio.coreeffects.network;

import talvevio.coreeffects.network.packets.BladeMasterPackets;
import talvevio.coreeffects.network.packets.BladeSlashPacket;
import talvevio.coreeffects.network.packets.BloodRageStacksS2CPacket;
import talvevio.coreeffects.network.packets.ComboStrikeStateS2CPacket;
import talvevio.coreeffects.network.packets.GuardianAngelCooldownS2CPacket;
import talvevio.coreeffects.network.packets.TimeRuptureStateS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Both accepted-version predicates below compare against this same string, so client and
     * server connect on this channel only when both report exactly "1"; it must change whenever
     * ids, their order or a packet layout change, so mismatched builds are refused instead of
     * misreading bytes.
     */
    private static final String PROTOCOL_VERSION = "1";
    
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("coreeffects", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    public static void register() {
        // Each registration uses the current value and then increments it: InitPacket gets 0,
        // AttackPacket 1, RemovePacket 2, and so on up to GuardianAngelCooldownS2CPacket at 7;
        // inserting a call in the middle renumbers every packet after it.
        int packetId = 0;
        // Blade Master packets
        CHANNEL.registerMessage(packetId++,
            BladeMasterPackets.InitPacket.class,
            BladeMasterPackets.InitPacket::encode,
            BladeMasterPackets.InitPacket::decode,
            BladeMasterPackets.InitPacket::handle
        );
        
        CHANNEL.registerMessage(packetId++,
            BladeMasterPackets.AttackPacket.class,
            BladeMasterPackets.AttackPacket::encode,
            BladeMasterPackets.AttackPacket::decode,
            BladeMasterPackets.AttackPacket::handle
        );
        
        CHANNEL.registerMessage(packetId++,
            BladeMasterPackets.RemovePacket.class,
            BladeMasterPackets.RemovePacket::encode,
            BladeMasterPackets.RemovePacket::decode,
            BladeMasterPackets.RemovePacket::handle
        );
        
        // Blade Slash packet
        CHANNEL.registerMessage(packetId++,
            BladeSlashPacket.class,
            BladeSlashPacket::encode,
            BladeSlashPacket::decode,
            BladeSlashPacket::handle
        );
        
        // Blood Rage overlay packet
        CHANNEL.registerMessage(packetId++,
            BloodRageStacksS2CPacket.class,
            BloodRageStacksS2CPacket::encode,
            BloodRageStacksS2CPacket::decode,
            BloodRageStacksS2CPacket::handle
        );
        
        // Time Rupture overlay packet
        CHANNEL.registerMessage(packetId++,
            TimeRuptureStateS2CPacket.class,
            TimeRuptureStateS2CPacket::encode,
            TimeRuptureStateS2CPacket::decode,
            TimeRuptureStateS2CPacket::handle
        );
        
        // Combo Strike overlay packet
        CHANNEL.registerMessage(packetId++,
            ComboStrikeStateS2CPacket.class,
            ComboStrikeStateS2CPacket::encode,
            ComboStrikeStateS2CPacket::decode,
            ComboStrikeStateS2CPacket::handle
        );
        
        // Guardian Angel overlay packet
        CHANNEL.registerMessage(packetId++,
            GuardianAngelCooldownS2CPacket.class,
            GuardianAngelCooldownS2CPacket::encode,
            GuardianAngelCooldownS2CPacket::decode,
            GuardianAngelCooldownS2CPacket::handle
        );
    }
    
    /**
     * Send packet to specific player
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
