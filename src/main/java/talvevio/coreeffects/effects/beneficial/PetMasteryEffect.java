/*
 * Every 40 ticks per player, a ServerPlayer's END-phase tick sets a PHYSICAL_DAMAGE_PERCENT bonus
 * from nearby owned companions. Ticks are staggered by entity id, and OwnedCompanionTracker counts
 * the companions given PET_RADIUS and MAX_PETS. The bonus is petCount × 0.10 × level, applied
 * through one ADDITION modifier under PET_MASTERY_UUID. LAST_APPLIED_BONUS remembers the last
 * bonus applied per player so an unchanged value skips the attribute work. The modifier and cache
 * entry are dropped once the effect is gone.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.util.OwnedCompanionTracker;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PetMasteryEffect extends MobEffect {

    public static final UUID PET_MASTERY_UUID = UUID.fromString("f0771170-9d8a-4bdb-b9bd-81b6d8ded7e5");

    private static final double PET_RADIUS = 12.0;
    private static final int MAX_PETS = 3;
    private static final int UPDATE_INTERVAL = 40;

    private static final double BASE_PERCENT_PER_PET = 0.10;

    // Caches le bonus déjà appliqué pour chaque joueur pour éviter de réappliquer l'attribut si inchangé
    private static final WeakHashMap<ServerPlayer, Double> LAST_APPLIED_BONUS = new WeakHashMap<>();

    public PetMasteryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD7C1F6);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both phases, so filtering to END runs the update once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        // Adding the entity id spreads players over different ticks. Example: tickCount 35 with id
        // 5 gives 40, which runs, and tickCount 36 with the same id skips.
        if ((player.f_19797_ + player.m_19879_()) % UPDATE_INTERVAL != 0) {
            return;
        }

        AttributeInstance attribute = player.m_21051_(AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        if (attribute == null) {
            return;
        }

        MobEffectInstance effectInstance = player.m_21124_(ModEffects.PET_MASTERY.get());
        // Without the effect, the modifier and cached value are cleared so a stale bonus does not
        // remain.
        if (effectInstance == null) {
            removeModifierIfPresent(player, attribute);
            return;
        }

        int amplifier = effectInstance.m_19564_();
        int petCount = OwnedCompanionTracker.countNearbyOwnedCompanions(player, PET_RADIUS, MAX_PETS);

        // Example: amplifier 1 gives 0.2 per pet, so three pets give 0.6.
        double percentPerPet = BASE_PERCENT_PER_PET * (amplifier + 1);
        double bonusPercent = petCount * percentPerPet;

        // NaN never compares equal to a finite bonus, so a player with no entry always gets the
        // modifier. That includes a new ServerPlayer object, since the map keys objects, not
        // UUIDs.
        double lastBonus = LAST_APPLIED_BONUS.getOrDefault(player, Double.NaN);
        if (Double.compare(lastBonus, bonusPercent) == 0) {
            return;
        }

        if (attribute.m_22111_(PET_MASTERY_UUID) != null) {
            attribute.m_22120_(PET_MASTERY_UUID);
        }

        if (bonusPercent > 0.0) {
            attribute.m_22118_(new AttributeModifier(
                    PET_MASTERY_UUID,
                    "pet_mastery_bonus_physical_damage",
                    bonusPercent,
                    AttributeModifier.Operation.ADDITION
            ));
            LAST_APPLIED_BONUS.put(player, bonusPercent);
        } else {
            // A zero bonus drops the cache entry, so each later check with zero pets repeats the
            // removal instead of returning early.
            LAST_APPLIED_BONUS.remove(player);
        }
    }

    /**
     * Clearing the cache too means that regaining the effect with the same bonus still re-adds the
     * modifier.
     */
    private static void removeModifierIfPresent(ServerPlayer player, AttributeInstance attribute) {
        if (attribute.m_22111_(PET_MASTERY_UUID) != null) {
            attribute.m_22120_(PET_MASTERY_UUID);
        }
        LAST_APPLIED_BONUS.remove(player);
    }
}
