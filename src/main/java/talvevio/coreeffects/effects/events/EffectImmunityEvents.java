/*
 * Stops two effects from being applied to server-side players who carry the matching resistance
 * effect from ModEffects, by setting the applicability event's result to DENY. Other entities, and
 * events without an effect instance, keep their default result.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EffectImmunityEvents {

    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        MobEffectInstance instance = event.getEffectInstance();
        if (instance == null) {
            return;
        }

        // Each resistance blocks exactly one effect. The return after a denial keeps the second
        // check from running once the result is set.
        if (instance.m_19544_() == MobEffects.f_19615_ && player.m_21023_(ModEffects.WITHER_RESISTANCE.get())) {
            event.setResult(Event.Result.DENY);
            return;
        }

        if (instance.m_19544_() == MobEffects.f_19614_ && player.m_21023_(ModEffects.POISON_RESISTANCE.get())) {
            event.setResult(Event.Result.DENY);
        }
    }
}
