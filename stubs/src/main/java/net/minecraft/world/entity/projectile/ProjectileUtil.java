// Stand-in for Minecraft 1.20.1: ProjectileUtil, finds the first block or entity on a projectile's or a look's path.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The first solid block or matching entity on the path from the entity's position to position + delta; MISS if none. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 delta = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(delta);
        BlockHitResult block = clipBlocks(projectile.m_9236_(), from, to);
        Vec3 end = block != null ? block.m_82450_() : to;
        AABB own = projectile.m_20191_();
        // Entity boxes grow by half the projectile's width here, where vanilla uses a fixed 0.3.
        double margin = (own.maxX - own.minX) / 2.0;
        EntityHitResult entity = firstEntity(projectile, from, end, own.m_82369_(delta).m_82400_(1.0), filter,
                Double.MAX_VALUE, margin);
        if (entity != null) return entity;
        if (block != null) return block;
        return BlockHitResult.miss(to);
    }

    /** The nearest entity (not the shooter) in the box whose pick box the segment from..to crosses within maxDistSqr; null if none. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return firstEntity(shooter, from, to, box, filter, maxDistSqr, -1.0);
    }

    private static EntityHitResult firstEntity(Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter,
                                               double maxDistSqr, double margin) {
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = maxDistSqr;
        for (Entity e : self.m_9236_().m_45933_(self, box)) {
            if (!filter.test(e)) continue;
            AABB b = e.m_20191_().m_82400_(margin >= 0 ? margin : e.m_6143_());
            Optional<Vec3> hit = b.clip(from, to);
            if (hit.isEmpty()) continue;
            Vec3 at = hit.get();
            double dist = from.distanceToSqr(at);
            if (dist < bestDist || (best == null && dist <= bestDist)) {
                best = e;
                bestAt = at;
                bestDist = dist;
            }
        }
        // The result sits at the clip point here; vanilla's result for a moving projectile sits at
        // the entity's position.
        return best == null ? null : new EntityHitResult(best, bestAt);
    }

    /** The first non-air, non-liquid block the segment enters, or null. */
    private static BlockHitResult clipBlocks(Level level, Vec3 from, Vec3 to) {
        int x0 = (int) Math.floor(Math.min(from.f_82479_, to.f_82479_)), x1 = (int) Math.floor(Math.max(from.f_82479_, to.f_82479_));
        int y0 = (int) Math.floor(Math.min(from.f_82480_, to.f_82480_)), y1 = (int) Math.floor(Math.max(from.f_82480_, to.f_82480_));
        int z0 = (int) Math.floor(Math.min(from.f_82481_, to.f_82481_)), z1 = (int) Math.floor(Math.max(from.f_82481_, to.f_82481_));
        double bestDist = Double.MAX_VALUE;
        BlockPos bestPos = null;
        Vec3 bestAt = null;
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    // Every other block counts as a full cube here, unlike vanilla, which clips
                    // against collision shapes, so blocks such as grass or a slab differ.
                    if (state.m_60795_() || state.m_60734_() instanceof LiquidBlock) continue;
                    Optional<Vec3> hit = new AABB(x, y, z, x + 1, y + 1, z + 1).clip(from, to);
                    if (hit.isPresent() && from.distanceToSqr(hit.get()) < bestDist) {
                        bestDist = from.distanceToSqr(hit.get());
                        bestPos = pos;
                        bestAt = hit.get();
                    }
                }
        if (bestPos == null) return null;
        return new BlockHitResult(bestAt, bestPos);
    }
}
