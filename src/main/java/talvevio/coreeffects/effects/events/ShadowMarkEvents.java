/*
 * Handles two parts of SHADOW_MARK. onLivingHurt enlarges the damage a player with the effect
 * deals to a Monster that ShadowMarkEffect.isMarked reports as that player's mark. onPlayerTick
 * sends particles above the marked entity on every tenth tick. Both read the mark through
 * ShadowMarkEffect, so which entity is marked is decided there.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.effects.beneficial.ShadowMarkEffect;
import talvevio.coreeffects.registry.ModEffects;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowMarkEvents {

    // boost damage from the player to its marked entity
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Only Monster targets are boosted; any other target takes unchanged damage.
        if (!(target instanceof Monster)) return;

        if(!(event.getSource().m_7639_() instanceof Player player)) return;

        if (!player.m_21023_(ModEffects.SHADOW_MARK.get())) return;
        if (!ShadowMarkEffect.isMarked(player, target)) return;

        int level = player.m_21124_(ModEffects.SHADOW_MARK.get()).m_19564_();
        // Example: m_19564_ 0 gives 0.5, so damage is multiplied by 1.5; a value of 2 gives 1.0,
        // so damage doubles.
        float extraPercent = 0.5f + (0.25f * level);

        event.setAmount(event.getAmount() * (1.0f + extraPercent));
    }

    // Particles on marked target
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Runs only where f_46443_ is false, in the END phase, and only when f_19797_ is a
        // multiple of 10.
        if (player.m_9236_().f_46443_) return;
        if (!player.m_21023_(ModEffects.SHADOW_MARK.get())) return;

        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (event.phase != TickEvent.Phase.END) return;

        // particles every 10 ticks
        if (player.f_19797_ % 10 != 0) return;

        UUID markedId = ShadowMarkEffect.getMarkedTargetId(player);
        if (markedId == null) return;

        // The stored id is resolved through the level's m_142646_ lookup; a missing or non-living
        // entity, or one failing m_6084_, gets no particles.
        if (!(level.m_142646_().m_142694_(markedId) instanceof LivingEntity marked) || !marked.m_6084_()) return;

        // Particles go at m_20186_ plus m_20206_ plus 0.5, above the entity.
        level.m_8767_(
                ParticleTypes.f_123745_,
                marked.m_20185_(),
                marked.m_20186_() + marked.m_20206_() + 0.5,
                marked.m_20189_(),
                6,
                0.1,
                0.1,
                0.1,
                0.01
        );
    }
}
