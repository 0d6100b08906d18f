/*
 * Keeps per-player orb state and a damage formula, with no overrides. ORB_READY is a static set of
 * UUIDs: grantOrb marks a player, hasOrb checks, and consumeOrb checks and clears, returning true
 * at most once per grant.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

public class InfernoEffect extends MobEffect {

    private static final Set<UUID> ORB_READY = new HashSet<>();

    private static final float BASE_DAMAGE_PER_LEVEL = 0.40f;
    private static final float BURNING_DAMAGE_PER_LEVEL = 0.60f;

    public InfernoEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }

    public static void grantOrb(ServerPlayer player) {
        ORB_READY.add(player.m_20148_());
    }

    public static boolean consumeOrb(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (!ORB_READY.contains(id)) return false;
        ORB_READY.remove(id);
        return true;
    }

    public static boolean hasOrb(ServerPlayer player) {
        return ORB_READY.contains(player.m_20148_());
    }

    public static int getEffectLevel(ServerPlayer player) {
        MobEffectInstance effect = player.m_21124_(ModEffects.INFERNO.get());
        if (effect == null) return -1;
        return effect.m_19564_() + 1;
    }

    /**
     * Example: level 2 gives 1 + 0.4 × 2 = 1.8, or 2.2 when burning, while level 0 or the -1 from
     * getEffectLevel gives 1.0.
     */
    public static float getDamageMultiplier(int level, boolean burning) {
        if (level < 1) return 1.0f;
        float perLevel = burning ? BURNING_DAMAGE_PER_LEVEL : BASE_DAMAGE_PER_LEVEL;
        return 1.0f + perLevel * level;
    }
}
