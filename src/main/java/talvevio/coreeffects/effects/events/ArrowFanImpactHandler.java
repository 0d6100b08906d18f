/*
 * Takes over impacts of projectiles that carry ARROW_FAN_TAG, which ArrowFanShootHandler adds to
 * each fan arrow. On the server it screens out hits on the owner and player-on-player hits, and
 * deals the arrow's damage itself to a living target. Every path past the tag and level checks
 * ends by canceling the event and calling m_146870_ on the projectile, so the normal impact
 * handling never runs for these arrows.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.util.EntityUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowFanImpactHandler {

    /**
     * Also read by ArrowFanShootHandler, which skips tagged projectiles when they spawn, and by
     * ArrowRainShootHandler, which ignores tagged impacts.
     */
    public static final String ARROW_FAN_TAG = "coreeffects_arrow_fan";

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();

        // Untagged projectiles return here before any cancel, so ordinary arrows are untouched.
        if (!projectile.m_19880_().contains(ARROW_FAN_TAG)) {
            return;
        }

        // Only handle on server side
        if (!(projectile.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Entity owner = projectile.m_19749_();

        HitResult hitResult = event.getRayTraceResult();
        // Non-entity hits skip this block but still reach the cancel at the end.
        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity entityHit = ((EntityHitResult) hitResult).m_82443_();

            // Do not hit the owner
            if (entityHit == owner) {
                event.setCanceled(true);
                projectile.m_146870_();
                return;
            }

            // Do not hit other players in PvP-disabled servers
            if (entityHit instanceof Player && owner instanceof Player
                    && !level.m_7654_().m_129799_()) {
                // Player-on-player hits are dropped only when m_129799_ on the server returns
                // false; other owner and target pairs go on.
                event.setCanceled(true);
                projectile.m_146870_();
                return;
            }

            // Apply damage
            if (projectile instanceof AbstractArrow arrow && entityHit instanceof LivingEntity livingEntity) {
                EntityUtils.resetHurtResistantTime(livingEntity);
                // The amount is the arrow's m_36789_ value. ArrowFanShootHandler sets it through
                // m_36781_ as 2.0 times the level multiplier, plus the power bonus.
                livingEntity.m_6469_(livingEntity.m_269291_().m_269418_(arrow, owner),
                        (float) arrow.m_36789_());
            }
        }

        // Always cancel and discard after processing
        event.setCanceled(true);
        projectile.m_146870_();
    }
}
