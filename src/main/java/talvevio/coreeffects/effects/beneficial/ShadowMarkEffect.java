/*
 * Picks a random nearby Monster as the marked target of a player holding this effect and records
 * it in a static map keyed by the player's UUID. On the server the mark is rerolled whenever the
 * remaining duration is a multiple of 100 ticks, and it is dropped when no monster is in range or
 * the effect is removed; the static accessors let callers test or read the current mark.
 */
package talvevio.coreeffects.effects.beneficial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class ShadowMarkEffect extends MobEffect {
    // Track active marks for player
    private static final Map<UUID, UUID> ACTIVE_MARKS = new HashMap<>();

    public ShadowMarkEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Marks are rolled on the server only; the client's own tick of the effect must not
        // overwrite them.
        if (entity.m_9236_().f_46443_ || !(entity instanceof Player player)) {
            return;
        }

        List<Monster> nearbyEnemies = findNearbyEnemies(player);

        if (!nearbyEnemies.isEmpty()) {
            // The index is drawn from zero up to the list size, exclusive, so each monster in
            // range is equally likely to be marked.
            Monster target = nearbyEnemies.get(entity.m_9236_().m_213780_().m_188503_(nearbyEnemies.size()));
            ACTIVE_MARKS.put(player.m_20148_(), target.m_20148_());
        } else {
            ACTIVE_MARKS.remove(player.m_20148_());
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // The mark ends with the effect, not with a renewal.
        if (entity instanceof Player player && !player.m_21023_(this)) clearMarks(player);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Apply update every 5 seconds (100 ticks)
        return duration % 100 == 0;
    }

    private List<Monster> findNearbyEnemies(Player player) {
        // Use 7-block range for marking
        AABB area = player.m_20191_().m_82400_(7.0);
        return player.m_9236_().m_6443_(
                Monster.class,
                area,
                monster -> true
        );
    }

    public static boolean isMarked(Player player, LivingEntity target) {
        UUID marked = ACTIVE_MARKS.get(player.m_20148_());
        // Returns false when the player has no mark at all.
        return marked != null && marked.equals(target.m_20148_());
    }

    public static UUID getMarkedTargetId(Player player) {
        return ACTIVE_MARKS.get(player.m_20148_());
    }

    public static void clearMarks(Player player) {
        ACTIVE_MARKS.remove(player.m_20148_());
    }
}
