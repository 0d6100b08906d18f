/*
 * Cancels a Mob's LivingChangeTargetEvent when the new target has MobEffects.f_19609_. It also
 * clears the mob's target through m_6710_ and erases its brain memory f_26372_.
 */
package talvevio.coreeffects.effects.events;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TrueInvisibilityTargetBlocker {
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // mobs may not pick an invisible entity as target
        if (event.getEntity() instanceof Mob mob) {
            LivingEntity newTarget = event.getNewTarget();

            // A null new target is let through, as is any target without f_19609_.
            if (newTarget != null && newTarget.m_21023_(MobEffects.f_19609_)) {
                event.setCanceled(true);
                mob.m_6710_(null);
                mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
        }
    }
}
