// Stand-in for Forge 47: NetworkRegistry, creates the mods' network channels and keeps them in a list.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    /** The one integrated client and server share the version, so both predicates must accept it. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Forge tests these predicates against the remote side's version at connection, not when
        // the channel is created.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        synchronized (CHANNELS) {
            for (SimpleChannel c : CHANNELS) {
                if (c.getName().equals(name)) {
                    throw new IllegalArgumentException("Network channel " + name + " already exists");
                }
            }
            SimpleChannel channel = new SimpleChannel(name, version);
            CHANNELS.add(channel);
            return channel;
        }
    }

    /** Host-only: every channel created so far. */
    public static List<SimpleChannel> channels() {
        synchronized (CHANNELS) {
            return Collections.unmodifiableList(new ArrayList<>(CHANNELS));
        }
    }
}
