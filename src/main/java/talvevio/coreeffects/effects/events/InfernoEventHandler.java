/*
 * Handles hits whose damage source is attributed to a server player with the Inferno effect. If
 * the player holds an orb, it is spent to multiply the damage and a sound plays at the target.
 * Otherwise the offhand item sets the chance to gain an orb.
 */
package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.effects.beneficial.InfernoEffect;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InfernoEventHandler {

    /**
     * A single Random is shared by every hit this handler processes.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target == null) {
            return;
        }

        int level = InfernoEffect.getEffectLevel(player);
        // A negative level from InfernoEffect.getEffectLevel ends handling before any orb logic.
        if (level < 0) {
            return;
        }

        // A hit either spends an orb or may grant one, never both, so a newly granted orb only
        // boosts a later hit.
        if (InfernoEffect.hasOrb(player)) {
            // Consume orb and apply bonus damage.
            InfernoEffect.consumeOrb(player);

            float baseAmount = event.getAmount();
            boolean burning = target.m_6060_();
            // The multiplier depends on the level and on whether target.m_6060_() is true at the
            // moment of the hit.
            float multiplier = InfernoEffect.getDamageMultiplier(level, burning);
            event.setAmount(baseAmount * multiplier);

            // The pitch rises by 0.1 per level: level 0 plays at 1.0 and level 3 at 1.3.
            float pitch = 1.0F + (level * 0.1F);
            player.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, pitch);
        } else {
            // Random orb generation based on the offhand item.
            ItemStack offhand = player.m_6844_(EquipmentSlot.OFFHAND);
            // nextFloat is below 1.0, so an empty offhand always grants an orb. A sword or axe
            // gives a 10% chance and any other item 50%.
            float chance;
            if (offhand.m_41619_()) {
                chance = 1.0F;
            } else if (offhand.m_41720_() instanceof SwordItem || offhand.m_41720_() instanceof AxeItem) {
                chance = 0.1F;
            } else {
                chance = 0.5F;
            }

            if (RANDOM.nextFloat() < chance) {
                InfernoEffect.grantOrb(player);
            }
        }
    }

}
