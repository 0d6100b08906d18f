// Stand-in for Forge 47: NetworkEvent and its Context, what a message handler is given on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** Host-only: sender is the sending player for messages to the server, null for messages to the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work now, on the receiving side. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work inline; Forge's enqueueWork queues it on the receiving side's main
            // thread and returns a future that completes later.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
