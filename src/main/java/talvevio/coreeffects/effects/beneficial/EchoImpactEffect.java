/*
 * Adds a chance-based bonus to a player's hit. onImpact takes a hurt event whose source has the
 * player as m_7639_ and, unless level.m_5776_() is true, rolls a 35% chance gated by a 20-tick
 * per-player cooldown. On success it raises the event amount by half, deals a fixed 5 extra damage
 * of the EXPLOSIVE_DAMAGE type to the same target, and spawns particles. Two static per-player
 * tables are shared by all instances: LAST_IMPACT_TIME holds the cooldown, written by recordImpact
 * and read by canImpact. SECONDARY_DAMAGE_PLAYERS marks a player while the extra hit is dealt.
 * clearPlayer drops both entries.
 */
package talvevio.coreeffects.effects.beneficial;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.ModDamageTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EchoImpactEffect extends MobEffect {

    /**
     * A hit is skipped when the roll is at or above this value, so a roll of 0.34 procs and a roll
     * of 0.35 does not.
     */
    private static final float PROC_CHANCE = 0.35f;
    /**
     * This share of the event amount is added on top, so a 10 damage hit becomes 15.
     */
    private static final float ECHO_MULTIPLIER = 0.5f;
    /**
     * The second hit always deals this amount, whatever the size of the main hit.
     */
    private static final float EXPLOSIVE_BASE_DAMAGE = 5.0f;

    private static final long IMPACT_COOLDOWN_TICKS = 20;
    /**
     * Entries stay until clearPlayer removes them.
     */
    private static final Map<UUID, Long> LAST_IMPACT_TIME = new HashMap<>();
    private static final Set<UUID> SECONDARY_DAMAGE_PLAYERS = new HashSet<>();

    public EchoImpactEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8A2BE2);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public static void onImpact(Player player, LivingEntity target, LivingHurtEvent event) {
        Level level = player.m_9236_();
        if (level.m_5776_()) {
            return;
        }

        UUID playerId = player.m_20148_();
        // Returns while this player's extra hit is being dealt, so a hurt event raised by that hit
        // cannot trigger another echo.
        if (SECONDARY_DAMAGE_PLAYERS.contains(playerId)) {
            return;
        }

        DamageSource src = event.getSource();

        // Compares by reference, so a source whose m_7639_ is another entity or null is ignored.
        if (src.m_7639_() != player) {
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG][EchoImpact] source owner is not player, ignoring");
            }
            return;
        }

        // canImpact runs first, so no random number is drawn while the cooldown is active.
        if (!canImpact(player) || level.m_213780_().m_188501_() >= PROC_CHANCE) {
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG][EchoImpact] failed chance/cooldown");
            }
            return;
        }

        float baseDamage = event.getAmount();
        // A zero or negative amount returns before recordImpact, so the roll is spent but no
        // cooldown starts.
        if (baseDamage <= 0) {
            return;
        }

        float echoDamage = baseDamage * ECHO_MULTIPLIER;
        float finalMainDamage = baseDamage + echoDamage;
        event.setAmount(finalMainDamage);

        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[DEBUG][EchoImpact] mainHit base=" + baseDamage
                    + " echo=" + echoDamage
                    + " final=" + finalMainDamage
                    + " target=" + target.m_7755_().getString());
        }

        // The player is both entities of this source, so the nested hurt would pass the owner
        // check; only the SECONDARY_DAMAGE_PLAYERS mark stops it.
        DamageSource explosiveSource = new DamageSource(
                level.m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(ModDamageTypes.EXPLOSIVE_DAMAGE),
                player,
                player
        );

        SECONDARY_DAMAGE_PLAYERS.add(playerId);
        // The finally block clears the mark even if the damage call throws, otherwise this player
        // could never proc again.
        try {
            target.m_6469_(explosiveSource, EXPLOSIVE_BASE_DAMAGE);
        } finally {
            SECONDARY_DAMAGE_PLAYERS.remove(playerId);
        }

        recordImpact(player);

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    target.m_20185_(),
                    target.m_20186_() + 1.0,
                    target.m_20189_(),
                    15,
                    0.4, 0.4, 0.4,
                    0.05
            );
        }
    }

    public static boolean canImpact(Player player) {
        // A player with no entry defaults to 0, so the first proc is allowed once game time passes
        // 20.
        long lastImpact = LAST_IMPACT_TIME.getOrDefault(player.m_20148_(), 0L);
        // Strict comparison against the level's game time: a proc at tick 100 allows the next
        // one from tick 121 on.
        return lastImpact + IMPACT_COOLDOWN_TICKS < player.m_9236_().m_46467_();
    }

    public static void recordImpact(Player player) {
        LAST_IMPACT_TIME.put(player.m_20148_(), player.m_9236_().m_46467_());
    }

    public static void clearPlayer(Player player) {
        UUID id = player.m_20148_();
        LAST_IMPACT_TIME.remove(id);
        SECONDARY_DAMAGE_PLAYERS.remove(id);
    }
}
