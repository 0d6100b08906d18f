/*
 * Turns shield blocking into a healing pulse: once per second of remaining duration, a server-side
 * player who passes the m_21254_ check with a shield in the offhand heals nearby allies,
 * themselves and their own pets, then spawns particles. Amounts scale with effect level, and any
 * target already at full health is skipped. Allies come from CombatContextHelper, while pets are
 * found by a separate box search for OwnableEntity instances whose owner UUID matches the
 * player's.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.util.CombatContextHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.AABB;

public class ShieldHealingAuraEffect extends MobEffect {

    private static final double AURA_RADIUS = 5.0D;

    private static final float BASE_ALLY_HEAL = 2.0F;
    private static final float BASE_SELF_HEAL = 1.0F;

    public ShieldHealingAuraEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD27F);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0; // Heal every 1 second
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {

        // Non-player holders and client-side ticks do nothing.
        if (!(entity instanceof Player player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        if (!player.m_21254_()) return;

        ItemStack offhand = player.m_21206_();
        if (!(offhand.m_41720_() instanceof ShieldItem)) return;

        // Amplifier 1 gives level 2: allies and pets heal 4.0, the player heals 2.0, and 15
        // particles are spawned.
        int effectiveLevel = amplifier + 1;

        float allyHeal = BASE_ALLY_HEAL * effectiveLevel;
        float selfHeal = BASE_SELF_HEAL * effectiveLevel;

        // Heal allies in the aura
        CombatContextHelper.CombatContext context = new CombatContextHelper.CombatContext(level, player);
        // The player is excluded from this pass by healEntity and is healed once below with the
        // smaller self amount.
        CombatContextHelper.forEachAllyInRadius(
                context,
                AURA_RADIUS,
                ally -> healEntity(ally, player, allyHeal)
        );

        // Heal player
        healLivingEntity(player, selfHeal);

        // Heal ownable pets
        healOwnedPets(player, allyHeal);

        // Particles around the player, more with higher amplifier
        int particles = 10 + (amplifier * 5);

        // Particles spread 1.5 horizontally and 0.8 vertically around a point one block above the
        // player's position.
        level.m_8767_(
                ParticleTypes.f_123750_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                particles,
                1.5,
                0.8,
                1.5,
                0.02D
        );
    }

    /**
     * Heals a nearby entity if it is not the player.
     */
    private static void healEntity(LivingEntity target, Player player, float amount) {
        if (target == null || !target.m_6084_() || target == player) return;
        healLivingEntity(target, amount);
    }

    private static void healOwnedPets(Player player, float amount) {

        // Pets are searched in a cube with half-width AURA_RADIUS around the player's bounding
        // box.
        AABB area = player.m_20191_().m_82400_(AURA_RADIUS);

        List<LivingEntity> pets = player.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                e -> e != player
                        && e.m_6084_()
                        && isOwnedBy(e, player)
        );

        for (LivingEntity pet : pets) {
            healLivingEntity(pet, amount);
        }
    }

    private static boolean isOwnedBy(LivingEntity entity, Player player) {
        if (entity instanceof OwnableEntity ownable) {
            // A null owner UUID never equals the player's UUID, so unowned entities are left out.
            return player.m_20148_().equals(ownable.m_21805_());
        }
        return false;
    }

    /**
     * Heals the target unless it is already at full health.
     */
    private static void healLivingEntity(LivingEntity target, float amount) {
        float currentHealth = target.m_21223_();
        float maxHealth = target.m_21233_();

        // Skip entities already at max health
        if (currentHealth >= maxHealth) return;

        // Apply healing
        target.m_5634_(amount);
    }
}
