// Stand-in for Forge 47: PacketDistributor, who a server-to-client message reaches (PLAYER, TRACKING_ENTITY, TRACKING_ENTITY_AND_SELF).
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** That player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER",
            (player, local) -> player == local || player.m_20148_().equals(local.m_20148_()));

    /** Every player's client in the entity's level, except the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("TRACKING_ENTITY",
            (entity, local) -> !entity.m_20148_().equals(local.m_20148_()) && entity.m_9236_() == local.m_9236_());

    /** Every player's client in the entity's level, the entity's own too. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>("TRACKING_ENTITY_AND_SELF",
            (entity, local) -> entity.m_20148_().equals(local.m_20148_()) || entity.m_9236_() == local.m_9236_());

    private final String name;
    private final BiPredicate<T, ServerPlayer> reachesClientOf;

    private PacketDistributor(String name, BiPredicate<T, ServerPlayer> reachesClientOf) {
        this.name = name;
        this.reachesClientOf = reachesClientOf;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input.get());
    }

    @Override
    public String toString() {
        return name;
    }

    public final class PacketTarget {
        private final T target;

        private PacketTarget(T target) {
            this.target = target;
        }

        /** Host-only: whether the message reaches the client whose player is the given server player. */
        public boolean reaches(ServerPlayer clientPlayer) {
            return clientPlayer != null && reachesClientOf.test(target, clientPlayer);
        }

        /** Host-only: the entity or player the target was made with. */
        public T target() {
            return target;
        }

        @Override
        public String toString() {
            return name + "(" + target + ")";
        }
    }
}
