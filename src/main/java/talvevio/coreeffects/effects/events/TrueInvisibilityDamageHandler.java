package talvevio.coreeffects.effects.events;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TrueInvisibilityDamageHandler {
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // If the attacker is a Player and they are attacking
        if (event.getSource().m_7639_() instanceof Player player) {
            if (!player.m_9236_().f_46443_ && player.m_21023_(MobEffects.f_19609_)) {
                // Instantly remove invisibility on the server
                player.m_21195_(MobEffects.f_19609_);
                // Clear the shadow invisibility flag
                player.getPersistentData().m_128379_("shadow_invis", false);
            }
        }
    }
}
