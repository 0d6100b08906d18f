package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Turns an attacker's own effects into effects on whoever it hurts; each of the seven checks runs
 * on its own, so one hit can apply several.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OffensiveEffectEvents {

    // --- Durations & Tuning ---
    private static final int TOXIC_DURATION = 120; // 6.0s
    /**
     * Durations are in ticks at 20 per second, e.g. 100 ticks = 5.0s.
     */
    private static final int WITHERING_DURATION = 100; // 5.0s

    private static final int STARVING_DURATION = 240; // 12.0s
    private static final int CURSING_DURATION = 160; // 8.0s

    private static final int BLEEDING_TOUCH_DURATION = 60; // 3.0s
    private static final int DOOMBRINGER_DURATION = 200; // 10.0s

    private static final int INCENDIARY_FIRE_SECONDS = 4;

    // Refresh only when <= 1 second remains (prevents constant spam/reset)
    private static final int MIN_REFRESH_REMAINING = 20;

    /**
     * Only a living direct or indirect attacker counts, so a projectile counts through its shooter
     * when the source reports one.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Don't waste cycles if no damage is dealt.
        if (event.getAmount() <= 0) {
            return;
        }

        // Pattern matching skips damagers that are not living entities (projectiles, effects, etc.)
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }

        // Effects are applied server side only, so the client never makes its own copies.
        if (attacker.m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target == null || !target.m_6084_()) {
            return;
        }

        // Self-damage would otherwise poison or curse the attacker with its own effect.
        if (target == attacker) {
            return;
        }

        // --- Apply up to 7 offensive effects based on attacker status effects ---

        // 1) Toxic -> vanilla Poison
        MobEffectInstance toxic = attacker.m_21124_(ModEffects.TOXIC.get());
        if (toxic != null) {
            // The target's effect uses the attacker's amplifier, so Toxic II gives Poison II.
            applyOrRefreshVanillaEffect(target, MobEffects.f_19614_, TOXIC_DURATION, toxic.m_19564_());
        }

        // 2) Withering -> vanilla Wither
        MobEffectInstance withering = attacker.m_21124_(ModEffects.WITHERING.get());
        if (withering != null) {
            applyOrRefreshVanillaEffect(target, MobEffects.f_19615_, WITHERING_DURATION, withering.m_19564_());
        }

        // 3) Incendiary -> Set on Fire (only if target is not already burning for long)
        MobEffectInstance incendiary = attacker.m_21124_(ModEffects.INCENDIARY.get());
        if (incendiary != null) {
            // Check if target is already burning to prevent stacking.
            if (target.m_20094_() < 70) { // 70 ticks is slightly less than 4s
                target.m_20254_(INCENDIARY_FIRE_SECONDS);
            }
        }

        // 4) Starving -> Ravenous Hunger
        MobEffectInstance starving = attacker.m_21124_(ModEffects.STARVING.get());
        if (starving != null) {
            applyOrRefreshCustomEffect(target, ModEffects.RAVENOUS_HUNGER.get(), STARVING_DURATION, starving.m_19564_());
        }

        // 5) Cursing -> Cursed
        MobEffectInstance cursing = attacker.m_21124_(ModEffects.CURSING.get());
        if (cursing != null) {
            applyOrRefreshCustomEffect(target, ModEffects.CURSED.get(), CURSING_DURATION, cursing.m_19564_());
        }

        // 6) Bleeding Touch -> Bleeding
        MobEffectInstance bleedingTouch = attacker.m_21124_(ModEffects.BLEEDING_TOUCH.get());
        if (bleedingTouch != null) {
            applyOrRefreshCustomEffect(target, ModEffects.BLEEDING.get(), BLEEDING_TOUCH_DURATION, bleedingTouch.m_19564_());
        }

        // 7) Doombringer -> Doomed
        MobEffectInstance doombringer = attacker.m_21124_(ModEffects.DOOMBRINGER.get());
        // Doomed is never refreshed or upgraded while present, so a running countdown cannot be
        // pushed back by further hits.
        if (doombringer != null && !target.m_21023_(ModEffects.DOOMED.get())) {
            target.m_7292_(new MobEffectInstance(ModEffects.DOOMED.get(), DOOMBRINGER_DURATION, doombringer.m_19564_()));
        }
    }

    /**
     * Re-adds the effect only when it is missing, weaker than the incoming amplifier, or has 20
     * ticks or less left. Otherwise each hit would reset the timer and keep the effect going
     * forever.
     */
    private static void applyOrRefreshVanillaEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance current = target.m_21124_(effect);
        if (current == null
                || current.m_19564_() < amplifier
                || current.m_19557_() <= MIN_REFRESH_REMAINING) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier));
        }
    }

    /**
     * Same rule as the vanilla variant, used for this mod's own effects.
     */
    private static void applyOrRefreshCustomEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance current = target.m_21124_(effect);
        if (current == null
                || current.m_19564_() < amplifier
                || current.m_19557_() <= MIN_REFRESH_REMAINING) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier));
        }
    }
}
