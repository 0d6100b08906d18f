/*
 * Lets a server player fly while Builder's Flight ticks and BuildersFlightUtil reports them inside
 * an active beacon area, and takes flight away when they leave it or lose the effect. GAVE_FLIGHT
 * records which players got flight from this code, so removal only revokes flight granted here and
 * leaves flight a player already had. Players for whom m_7500_ or m_5833_ is true are skipped
 * entirely, on ticks and on removal.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.util.BuildersFlightUtil;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class BuildersFlightEffect extends MobEffect {
    /**
     * An entry exists only between a grant here and the next removeFlight call, which deletes it
     * in every case.
     */
    private static final ConcurrentHashMap<UUID, Boolean> GAVE_FLIGHT = new ConcurrentHashMap<>();

    public BuildersFlightEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x7FD9FF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Check every tick to detect when player leaves beacon range
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        UUID playerId = player.m_20148_();
        boolean inBeaconRange = BuildersFlightUtil.isInActiveBeaconAreaCached(player);

        if (inBeaconRange) {
            // Player is in range -> grant flight if not already
            if (!player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = true;
                GAVE_FLIGHT.put(playerId, true);
                // m_6885_ is called after each change to the abilities in this class.
                player.m_6885_();
            }
        } else {
            // Player left range -> only remove flight we granted
            removeFlight(player);
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);

        // Called when the effect is removed from the entity, and on a renewal, when it is still
        // active and flight stays.
        if (!(entity instanceof ServerPlayer player) || player.m_21023_(this)) return;

        if (player.m_7500_() || player.m_5833_()) {
            // This early return leaves both the GAVE_FLIGHT entry and the area cache in place.
            return;
        }

        removeFlight(player);
        BuildersFlightUtil.clearCache(player);
    }

    private static void removeFlight(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        Boolean weGaveFlight = GAVE_FLIGHT.get(playerId);

        // Revokes only when this code granted flight and the ability is still on.
        if (Boolean.TRUE.equals(weGaveFlight) && player.m_150110_().f_35936_) {
            boolean wasFlying = player.m_150110_().f_35935_;
            player.m_150110_().f_35936_ = false;

            // A player in mid-air flight is also taken out of flight, so they are not left flying
            // without the ability.
            if (wasFlying) {
                player.m_150110_().f_35935_ = false;
            }

            player.m_6885_();
        }

        // Removed even when nothing was revoked, so an old record cannot later revoke flight the
        // player got some other way.
        GAVE_FLIGHT.remove(playerId);
    }
}
