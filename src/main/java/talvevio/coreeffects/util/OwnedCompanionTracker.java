/*
 * Counts and identifies the owners of entities near a player. An owner UUID is resolved through
 * the tamable and ownable owner accessors and then, for other classes, through a public getPlayer
 * method found by reflection. Reflection results are cached per class in GET_PLAYER_CACHE, with
 * NO_METHOD standing for classes that lack the method, so each class is looked up once.
 */
package talvevio.coreeffects.util;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnedCompanionTracker {

    /**
     * ConcurrentHashMap rejects null values, so a missing method is stored as the NO_METHOD marker
     * instead of null.
     */
    private static final Map<Class<?>, Method> GET_PLAYER_CACHE = new ConcurrentHashMap<>();
    // Marker cached for classes that have no getPlayer() method
    private static final Method NO_METHOD;

    static {
        try {
            // The marker is this class's own private method, so this lookup fails only if
            // noMethodMarker is removed.
            NO_METHOD = OwnedCompanionTracker.class.getDeclaredMethod("noMethodMarker");
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    private static void noMethodMarker() { }

    public static int countNearbyOwnedCompanions(
            ServerPlayer player,
            double radius,
            int maxCount
    ) {
        // The area query returns a box. Comparing m_20280_ with radius squared below trims it to
        // the distance limit.
        double maxDistSqr = radius * radius;
        int count = 0;

        List<LivingEntity> entities = player.m_9236_().m_45976_(
                LivingEntity.class,
                player.m_20191_().m_82400_(radius)
        );

        for (LivingEntity entity : entities) {
            if (entity == player) continue;
            if (!entity.m_6084_() || entity.m_213877_()) continue;
            if (entity.m_20280_(player) > maxDistSqr) continue;

            UUID ownerUUID = resolveOwnerUUID(entity);
            if (ownerUUID != null && ownerUUID.equals(player.m_20148_())) {
                // Stops at the cap: with maxCount 3 and five owned companions, it returns 3 after
                // the third match. A maxCount of 0 or less returns maxCount on the first match,
                // and 0 when nothing matches.
                if (++count >= maxCount) return maxCount;
            }
        }

        return count;
    }

    @Nullable
    public static UUID getTrackedOwnerUUID(Entity entity) {
        return resolveOwnerUUID(entity);
    }

    /**
     * Returns the first non-null answer in this order: the tamable's stored UUID, then its owner
     * entity, then the same two checks for OwnableEntity, then getPlayer. It returns null when all
     * of them fail.
     */
    @Nullable
    public static UUID resolveOwnerUUID(Entity entity) {

        // TamableAnimal
        if (entity instanceof TamableAnimal tamable) {
            UUID uuid = tamable.m_21805_();
            if (uuid != null) return uuid;

            LivingEntity owner = tamable.m_269323_();
            if (owner != null) return owner.m_20148_();
        }

        // OwnableEntity
        if (entity instanceof OwnableEntity ownable) {
            UUID uuid = ownable.m_21805_();
            if (uuid != null) return uuid;

            Entity owner = ownable.m_269323_();
            if (owner != null) return owner.m_20148_();
        }

        // getPlayer()
        return tryResolveByGetPlayer(entity);
    }

    @Nullable
    private static UUID tryResolveByGetPlayer(Entity entity) {
        try {
            Class<?> clazz = entity.getClass();

            Method method = GET_PLAYER_CACHE.get(clazz);
            if (method == null) {
                try {
                    method = clazz.getMethod("getPlayer");
                } catch (NoSuchMethodException e) {
                    method = NO_METHOD;
                }
                // Two threads may both miss and look up the same class. Each stores an equivalent
                // result, so the race only repeats work.
                GET_PLAYER_CACHE.put(clazz, method);
            }

            if (method == NO_METHOD) return null;

            // Exceptions from the lookup or the invoke, including ones thrown inside getPlayer,
            // fall to the catch below and yield null.
            Object result = method.invoke(entity);

            if (result instanceof ServerPlayer player) return player.m_20148_();
            if (result instanceof LivingEntity living) return living.m_20148_();
            if (result instanceof Entity ownerEntity) return ownerEntity.m_20148_();
            // A result of any other type, or null, falls through to the null return.
            if (result instanceof UUID uuid) return uuid;

        } catch (Exception ignored) {
            // silently fail
        }
        return null;
    }
}
