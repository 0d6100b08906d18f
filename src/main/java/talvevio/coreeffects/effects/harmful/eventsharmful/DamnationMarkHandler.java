package talvevio.coreeffects.effects.harmful.eventsharmful;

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

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class DamnationMarkHandler {

    private static final int PULL_INTERVAL_TICKS = 300; // 15 секунд

    // bossUUID -> набор UUID игроков, кто бил босса
    private static final Map<UUID, Set<UUID>> BOSS_ATTACKERS = new HashMap<>();

    // bossUUID -> время для следующего притягивания (ticks)
    private static final Map<UUID, Long> BOSS_NEXT_PULL = new HashMap<>();

    @SubscribeEvent
    public static void onBossHurt(LivingHurtEvent event) {
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().f_46443_) return;

        // Проверяем, что у босса есть эффект Damnation Mark
        if (boss.m_21124_(ModEffects.DAMNATION_MARK.get()) == null) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        UUID bossId = boss.m_20148_();
        long currentTime = boss.m_9236_().m_46467_();

        // Добавляем игрока в список ударивших босса
        BOSS_ATTACKERS.computeIfAbsent(bossId, k -> new HashSet<>()).add(attacker.m_20148_());

        // Если такого босса ещё нет в таймере — ставим первый таймер на 15 секунд от удара
        if (!BOSS_NEXT_PULL.containsKey(bossId)) {
            // The timer starts only on the first recorded hit, and later hits never push it back.
            // For example, a first hit at tick 1000 schedules the pull for tick 1300, however many
            // hits follow.
            BOSS_NEXT_PULL.put(bossId, currentTime + PULL_INTERVAL_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each due timer is checked once per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<Map.Entry<UUID, Long>> it = BOSS_NEXT_PULL.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            UUID bossId = entry.getKey();
            long nextPullTime = entry.getValue();

            // The first level the server yields gives the time; bosses are searched in every level.
            // A boss that cannot be found counts as absent, and its timer is removed.
            ServerLevel level = getServerLevel(event);
            if (level == null) continue;

            long currentTime = level.m_46467_();
            if (currentTime < nextPullTime) continue;

            // Найдём босса
            LivingEntity boss = findBossByUUID(level, bossId);
            if (boss == null || !boss.m_6084_() || boss.m_21124_(ModEffects.DAMNATION_MARK.get()) == null) {
                // Босса нет, он мёртв или эффект снят — убираем таймер
                it.remove();
                // Both maps are cleared together, so no attacker set outlives its timer.
                BOSS_ATTACKERS.remove(bossId);
                continue;
            }

            // Получаем список игроков, которые били босса
            Set<UUID> attackers = BOSS_ATTACKERS.get(bossId);
            // The set is empty or gone after a pull until someone hits the boss again. The timer
            // then just re-arms.
            if (attackers == null || attackers.isEmpty()) {
                // Нет запомненных игроков — просто сбрасываем таймер на новый цикл
                BOSS_NEXT_PULL.put(bossId, currentTime + PULL_INTERVAL_TICKS);
                continue;
            }

            // Получаем случайного из attackers
            UUID chosenPlayerId = getRandomFromSet(attackers);
            ServerPlayer victim = level.m_7654_().m_6846_().m_11259_(chosenPlayerId);

            // A chosen player who is offline or dead is skipped, but the whole attacker set is
            // still cleared below.
            if (victim != null && victim.m_6084_()) {
                teleportPlayerToBoss(victim, boss);
            }

            // Удаляем ударивших, чтобы они заново могли ударить и снова попасть под притяжение
            BOSS_ATTACKERS.remove(bossId);

            // Устанавливаем следующий таймер
            BOSS_NEXT_PULL.put(bossId, currentTime + PULL_INTERVAL_TICKS);
        }
    }

    private static ServerLevel getServerLevel(TickEvent.ServerTickEvent event) {
        if (event.getServer().m_129785_().iterator().hasNext()) {
            return event.getServer().m_129785_().iterator().next();
        }
        return null;
    }

    private static LivingEntity findBossByUUID(ServerLevel level, UUID bossId) {
        for (ServerLevel each : level.m_7654_().m_129785_()) {
            for (Entity entity : each.m_8583_()) {
                if (entity.m_20148_().equals(bossId) && entity instanceof LivingEntity living) {
                    return living;
                }
            }
        }
        return null;
    }

    private static UUID getRandomFromSet(Set<UUID> set) {
        // Т.к. Set не имеет доступа по индексу, используем рандом через лист
        List<UUID> list = new ArrayList<>(set);
        return list.get(new Random().nextInt(list.size()));
    }

    private static void teleportPlayerToBoss(ServerPlayer player, LivingEntity boss) {
        // Телепортируем игрока в позицию босса
        Vec3 bossPos = boss.m_20182_();
        double x = bossPos.f_82479_;
        double y = bossPos.f_82480_;
        double z = bossPos.f_82481_;
        // The player takes the boss's yaw but keeps their own pitch.
        player.m_8999_((ServerLevel) boss.m_9236_(), x, y, z, boss.m_146908_(), player.m_146909_());
    }
}
