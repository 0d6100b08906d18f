package talvevio.coreeffects;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.Launcher;

/** Test helper: starts the game through the launcher and puts entities into its levels. */
final class Host {
    private Host() {
    }

    static Launcher.Game start() {
        return Launcher.start();
    }

    /** Makes an entity of the type at the position and adds it to the level as the game does. */
    static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** Another player joins the overworld at the position, as a login does. */
    static ServerPlayer join(Launcher.Game game, double x, double y, double z) {
        // A fresh random UUID for each call keeps every joined player distinct from the game's own
        // player and from one another.
        ServerPlayer player = new ServerPlayer(game.server(), game.server().m_129783_(), UUID.randomUUID());
        player.m_6034_(x, y, z);
        game.server().addPlayer(player);
        return player;
    }
}
