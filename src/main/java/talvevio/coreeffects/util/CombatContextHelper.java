/*
 * Decides which living entities count as allies of a casting player: the caster's own pets and,
 * for players, a rule based on teams and a server flag. A CombatContext bundles the level, the
 * caster and that flag, read once. The radius helpers pass every entity from an area query through
 * isAllyOrPet.
 */
package talvevio.coreeffects.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

public final class CombatContextHelper {

    private CombatContextHelper() {}

    // ---- Context ----
    public static class CombatContext {
        public final ServerLevel level;
        public final Player caster;
        public final boolean pvpOn;

        public CombatContext(ServerLevel level, Player caster) {
            this.level = level;
            this.caster = caster;
            // The flag is read from level.m_7654_().m_129799_() only in the constructor, so a
            // context that is kept around does not see later changes.
            this.pvpOn = level.m_7654_().m_129799_();
        }
    }

    // ---- Iterate allies in radius ----
    public static void forEachAllyInRadius(CombatContext ctx, double radius, Consumer<LivingEntity> action) {
        Player caster = ctx.caster;
        ServerLevel level = ctx.level;

        // Candidates come from m_45933_, given the caster and the caster's m_20191_ box passed
        // through m_82400_(radius). No distance check follows, so only m_6084_ and isAllyOrPet
        // filter them.
        for (Entity e : level.m_45933_(caster, caster.m_20191_().m_82400_(radius))) {
            if (e instanceof LivingEntity le && le.m_6084_() && isAllyOrPet(ctx, le)) {
                action.accept(le);
            }
        }
    }

    // ---- Ally / pet check ----
    public static boolean isAllyOrPet(CombatContext ctx, LivingEntity target) {
        Player caster = ctx.caster;

        // Pet ownership is checked first, so an owned entity counts as an ally regardless of the
        // player rules.
        if (isOwnerPet(caster, target)) return true;

        if (target instanceof Player other) {
            return shouldTreatAsAllyPlayer(ctx, other);
        }

        return false;
    }

    public static boolean shouldTreatAsAllyPlayer(CombatContext ctx, Player target) {
        Player caster = ctx.caster;
        boolean pvpOn = ctx.pvpOn;

        if (caster == target) return true;

        // With the flag off, every player counts as an ally, whether or not they are on a team.
        if (!pvpOn) return true;

        Team teamCaster = caster.m_5647_();
        Team teamTarget = target.m_5647_();

        // With the flag on, the target is treated as hostile if either player has no team or if
        // they are on different teams.
        if (teamCaster == null || teamTarget == null) return false;

        if (teamCaster != teamTarget) return false;

        // Players on the same team are allies only when m_6260_() on that team is false.
        return !teamCaster.m_6260_();
    }

    // ---- Owner pet check ----
    public static boolean isOwnerPet(Player owner, LivingEntity entity) {
        if (entity instanceof OwnableEntity ownable) {
            Entity petOwner = ownable.m_269323_();
            // The owner is matched by reference, so an entity whose m_269323_() returns null or a
            // different player instance is not this owner's pet.
            return petOwner == owner;
        }
        return false;
    }

    // ---- Collect allies into a list ----
    public static List<LivingEntity> collectAlliesInRadius(CombatContext ctx, double radius) {
        List<LivingEntity> list = new ArrayList<>();
        forEachAllyInRadius(ctx, radius, list::add);
        return list;
    }
}
