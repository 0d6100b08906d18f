package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.GuardianAngelCooldownS2CPacket;
import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GuardianAngelEffect extends MobEffect {

    /**
     * This value is used both as the save cooldown and as the Phoenix Wings duration.
     */
    private static final int SAVE_COOLDOWN_TICKS = 600;
    /**
     * Holds the game time of each player's last save; a missing entry is read as 0, meaning never
     * saved.
     */
    private static final Map<UUID, Long> LAST_SAVE = new HashMap<>();
    /**
     * A fixed UUID, so a re-application replaces the modifier instead of stacking a second one.
     */
    private static final UUID DAMAGE_UUID = UUID.fromString("f6a7b8c9-d0e1-2345-fabc-678901234567");

    public GuardianAngelEffect() {
        // Gold color (holy light)
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        // Check if player has Guardian Angel effect
        if (!player.m_21023_(ModEffects.GUARDIAN_ANGEL.get())) return;

        // Example: with 6 health, a 6 damage hit leaves 0 and triggers the save, while a 5.9
        // damage hit leaves 0.1 and does not.
        float damage = event.getAmount();
        float health = player.m_21223_();

        // Only a fatal hit triggers the save; the amount is the one left after armour and
        // absorption
        if (health - damage > 0) {
            // Would not die, ignore
            return;
        }

        // Check cooldown
        UUID playerId = player.m_20148_();
        long currentTime = player.m_9236_().m_46467_();
        long lastSave = LAST_SAVE.getOrDefault(playerId, 0L);

        // With a save at tick 1000, a hit at tick 1599 (599 ticks later) dies normally and a hit
        // at 1600 is saved again.
        if (lastSave > 0 && (currentTime - lastSave) < SAVE_COOLDOWN_TICKS) {
            // Guardian Angel on cooldown, die normally
            return;
        }

        // Cancel fatal hit
        event.setCanceled(true);

        // Restore to 50% HP
        player.m_21153_(player.m_21233_() * 0.5f);

        // Record save time
        LAST_SAVE.put(playerId, currentTime);
        // The amplifier is read from the live instance so the wings match its level; if the
        // instance is null, level 0 is used.
        MobEffectInstance guardianInstance = player.m_21124_(ModEffects.GUARDIAN_ANGEL.get());
        int guardianLevel = guardianInstance != null ? guardianInstance.m_19564_() : 0;

        // Apply Phoenix Wings for 30s
        player.m_7292_(new MobEffectInstance(
                ModEffects.PHOENIX_WINGS.get(),
                SAVE_COOLDOWN_TICKS,
                guardianLevel,
                false,
                true,
                true
        ));

        // Sends an absolute game time, so a save at tick 1000 sends 1600.
        if (player instanceof ServerPlayer serverPlayer) {
            syncCooldown(serverPlayer, currentTime + SAVE_COOLDOWN_TICKS);
        }

        // Play holy sound and particles
        player.m_9236_().m_7605_(player, (byte) 35); // bright particles
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12513_, player.m_5720_(), 1.0f, 1.0f); // sound
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        syncCurrentState(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

        // Moves the cooldown from the old entity's UUID to the new one; when both share a UUID,
        // the remove then put leaves the entry as it was.
        UUID oldId = event.getOriginal().m_20148_();
        Long oldLastSave = LAST_SAVE.remove(oldId);
        if (oldLastSave != null) {
            LAST_SAVE.put(newPlayer.m_20148_(), oldLastSave);
        }
        syncCurrentState(newPlayer);
    }

    // Apply +10% attack damage per level while effect is active
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // An entity without the attack damage attribute gets no modifier.
        if (!attributeMap.m_22171_(Attributes.f_22281_)) {
            super.m_6385_(entity, attributeMap, amplifier);
            return;
        }

        // Amplifier 0 gives +0.1 and amplifier 2 gives +0.3, and MULTIPLY_BASE turns that into 30%
        // of the base value.
        int level = amplifier + 1;
        double damageBonus = 0.1 * level; // +10% damage per level

        AttributeModifier mod = new AttributeModifier(
                DAMAGE_UUID,
                "guardian_damage",
                damageBonus,
                AttributeModifier.Operation.MULTIPLY_BASE
        );

        // Removing by DAMAGE_UUID first lets a new amplifier replace the old modifier instead of
        // colliding with it.
        attributeMap.m_22146_(Attributes.f_22281_).m_22120_(DAMAGE_UUID);
        attributeMap.m_22146_(Attributes.f_22281_).m_22125_(mod);

        super.m_6385_(entity, attributeMap, amplifier);
    }

    // Remove modifier when Guardian Angel effect ends
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // The modifier is removed on every call, including a renewal, and m_6385_ adds it back
        // then.
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            attributeMap.m_22146_(Attributes.f_22281_).m_22120_(DAMAGE_UUID);
        }

        // Ending the effect also forgets the cooldown and tells the client it is clear; a renewal,
        // which calls this while the effect is still active, keeps it.
        if (!entity.m_21023_(this)) {
            LAST_SAVE.remove(entity.m_20148_());
            if (entity instanceof ServerPlayer player) {
                syncCooldown(player, 0L);
            }
        }
        super.m_6386_(entity, attributeMap, amplifier);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /**
     * Sends 0 when the effect is absent, when there was no save, or when the cooldown has run out.
     * Example: after a save at tick 1000, a check at 1300 sends 1600 and a check at 1600 sends 0.
     */
    private static void syncCurrentState(ServerPlayer player) {
        if (!player.m_21023_(ModEffects.GUARDIAN_ANGEL.get())) {
            syncCooldown(player, 0L);
            return;
        }

        long now = player.m_9236_().m_46467_();
        long lastSave = LAST_SAVE.getOrDefault(player.m_20148_(), 0L);
        long expireAt = lastSave + SAVE_COOLDOWN_TICKS;

        if (lastSave <= 0L || expireAt <= now) {
            syncCooldown(player, 0L);
            return;
        }

        syncCooldown(player, expireAt);
    }

    /**
     * The value is an end tick in game time, not a count of remaining ticks.
     */
    private static void syncCooldown(ServerPlayer player, long cooldownExpireGameTime) {
        ModNetwork.sendToPlayer(
                new GuardianAngelCooldownS2CPacket(cooldownExpireGameTime),
                player
        );
    }
}
