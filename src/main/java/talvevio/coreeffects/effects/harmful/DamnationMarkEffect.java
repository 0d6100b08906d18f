/*
 * Teleports a player who recently hit a marked entity to that entity. On the server side, hurt
 * events on a marked entity record player attackers in a static set keyed by the entity's UUID and
 * schedule a pull 300 ticks out. The tick handler drops entries whose entity is gone, dead or
 * unmarked. At each due time it teleports one random recorded attacker, clears the set and
 * reschedules. Both maps are static and shared across every level.
 */
package talvevio.coreeffects.effects.harmful;

import talvevio.coreeffects.registry.ModEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DamnationMarkEffect extends MobEffect {
    private static final int PULL_INTERVAL_TICKS = 15 * 20;
    private static final Map<UUID, Set<UUID>> BOSS_ATTACKERS = new HashMap<>();
    private static final Map<UUID, Long> BOSS_NEXT_PULL = new HashMap<>();
    private static final Random RANDOM = new Random();

    public DamnationMarkEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A0E0E);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The effect does no per-tick work; both handlers only check whether it is present.
        return false;
    }

    @SubscribeEvent
    public static void onBossHurt(LivingHurtEvent event) {
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().f_46443_) {
            return;
        }
        if (boss.m_21124_(ModEffects.DAMNATION_MARK.get()) == null) {
            return;
        }

        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            UUID bossId = boss.m_20148_();
            long currentTime = boss.m_9236_().m_46467_();

            BOSS_ATTACKERS.computeIfAbsent(bossId, ignored -> new HashSet<>()).add(attacker.m_20148_());
            // putIfAbsent keeps the existing schedule, so later hits never delay a pull: a first
            // hit at game time 1000 schedules 1300, and a hit at 1200 leaves that unchanged.
            BOSS_NEXT_PULL.putIfAbsent(bossId, currentTime + PULL_INTERVAL_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both phases, so keeping only END runs the scan once per server
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        // An explicit iterator allows removal during the scan; the put on an existing key further
        // down does not change the map's structure.
        Iterator<Map.Entry<UUID, Long>> iterator = BOSS_NEXT_PULL.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            UUID bossId = entry.getKey();
            long nextPullTime = entry.getValue();

            LivingEntity boss = findBoss(server, bossId);
            if (boss == null || !boss.m_6084_() || boss.m_21124_(ModEffects.DAMNATION_MARK.get()) == null) {
                iterator.remove();
                BOSS_ATTACKERS.remove(bossId);
                continue;
            }

            long currentTime = boss.m_9236_().m_46467_();
            if (currentTime < nextPullTime) {
                continue;
            }

            Set<UUID> attackers = BOSS_ATTACKERS.get(bossId);
            if (attackers != null && !attackers.isEmpty()) {
                // getRandomFromSet needs a non-empty set, which the check above guarantees.
                UUID chosenPlayerId = getRandomFromSet(attackers);
                ServerPlayer victim = server.m_6846_().m_11259_(chosenPlayerId);
                if (victim != null && victim.m_6084_()) {
                    teleportPlayerToBoss(victim, boss);
                }
            }

            // Only players who hit the entity since the previous due time are candidates, and the
            // schedule continues even when none did.
            BOSS_ATTACKERS.remove(bossId);
            BOSS_NEXT_PULL.put(bossId, currentTime + PULL_INTERVAL_TICKS);
        }
    }

    /**
     * Linear search over every entity in every level; a null result makes the caller remove the
     * entry.
     */
    private static LivingEntity findBoss(MinecraftServer server, UUID bossId) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity.m_20148_().equals(bossId) && entity instanceof LivingEntity living) {
                    return living;
                }
            }
        }
        return null;
    }

    private static UUID getRandomFromSet(Set<UUID> set) {
        // Copied to a list because a Set has no index to pick from.
        List<UUID> list = new ArrayList<>(set);
        return list.get(RANDOM.nextInt(list.size()));
    }

    private static void teleportPlayerToBoss(ServerPlayer player, LivingEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Vec3 position = boss.m_20182_();
        player.m_8999_(level, position.f_82479_, position.f_82480_, position.f_82481_, boss.m_146908_(), player.m_146909_());
    }
}
