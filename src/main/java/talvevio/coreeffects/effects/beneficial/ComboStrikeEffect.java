/*
 * Counts hits dealt by a living attacker under Combo Strike in a static UUID-keyed map, and on
 * every third hit raises that hit's damage by 14% per effect level and resets the count. Every
 * change to the count is sent to the attacker through ModNetwork when it is a ServerPlayer. The
 * count is cleared when the effect is removed, or when the attacker deals a hit without the
 * effect.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.ComboStrikeStateS2CPacket;
import talvevio.coreeffects.registry.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ComboStrikeEffect extends MobEffect {
    /**
     * A missing entry counts as zero hits.
     */
    private static final Map<UUID, Integer> HIT_COUNTER = new ConcurrentHashMap<>();
    private static final double BONUS_PER_LEVEL = 0.14;

    public ComboStrikeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // A renewal also calls this while the effect is still active, and keeps the count.
        if (!entity.m_21023_(this)) clearCounter(entity);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().f_46443_) return;

        MobEffectInstance effectInstance = attacker.m_21124_(ModEffects.COMBO_STRIKE.get());

        // An attacker without the effect loses any count left over and, as a player, is sent 0 on
        // every such hit.
        if (effectInstance == null) {
            clearCounter(attacker);
            return;
        }

        float originalDamage = event.getAmount();
        // Zero or negative damage neither counts nor resets the combo.
        if (originalDamage <= 0.0f) return;

        UUID attackerId = attacker.m_20148_();
        int currentHits = HIT_COUNTER.getOrDefault(attackerId, 0) + 1;

        // Every third hit deals bonus damage and resets the counter
        if (currentHits >= 3) {
            HIT_COUNTER.put(attackerId, 0);

            int level = effectInstance.m_19564_() + 1;
            // At level 2 the bonus is 0.28, so a 10-damage third hit becomes 12.8.
            double bonus = BONUS_PER_LEVEL * level;

            float newDamage = (float) (originalDamage * (1.0 + bonus));
            event.setAmount(newDamage);

            // Sends 0 after the reset rather than 3.
            syncCounter(attacker, 0);
        } else {
            HIT_COUNTER.put(attackerId, currentHits);
            syncCounter(attacker, currentHits);
        }
    }

    public static int getBonusPercent(int amplifier) {
        // The cast truncates toward zero; amplifier 0 gives 14.
        return (int) (BONUS_PER_LEVEL * (amplifier + 1) * 100);
    }

    public static void clearCounter(LivingEntity entity) {
        HIT_COUNTER.remove(entity.m_20148_());
        // Sends 0 even when there was no entry to remove.
        syncCounter(entity, 0);
    }

    private static void syncCounter(LivingEntity entity, int currentHits) {
        if (entity instanceof ServerPlayer player) {
            ModNetwork.sendToPlayer(new ComboStrikeStateS2CPacket(currentHits), player);
        }
    }
}
