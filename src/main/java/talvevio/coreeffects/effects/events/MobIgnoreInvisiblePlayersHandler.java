/*
 * Every fifth tick of a non-fake Player with MobEffects.f_19609_, finds Mob entities that pass
 * m_6084_ within the player's m_20191_ box widened through m_82400_. Each of them whose m_5448_ is
 * this player drops the player via m_6710_ and m_6703_, and has brain memory f_26372_ erased.
 */
package talvevio.coreeffects.effects.events;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobIgnoreInvisiblePlayersHandler {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player instanceof FakePlayer) return;

        if (!player.m_21023_(MobEffects.f_19609_)) return;
        // only every 5 ticks
        if (player.f_19797_ % 5 != 0) return;

        Level world = player.m_9236_();
        // Reach handed to m_82400_ when building the search box.
        double radius = 24.0D;

        List<Mob> mobs = world.m_6443_(
                Mob.class,
                player.m_20191_().m_82400_(radius),
                LivingEntity::m_6084_
        );

        for (Mob mob : mobs) {
            // Only mobs currently aimed at this exact player are reset; mobs targeting anything
            // else keep their target.
            if (mob.m_5448_() == player) {
                mob.m_6710_(null);
                mob.m_6703_(null);
                mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
        }
    }
}
