/*
 * Keeps Blood Rage stacks as an integer in the entity's persistent NBT and turns them into an
 * attack speed multiplier. syncAttackSpeed reads the stored stacks, so setCurrentStacks has to run
 * before it for the modifier to match. It removes the fixed-UUID modifier before anything else and
 * adds it back only while the effect is present and stacks are positive, so calling it after every
 * change replaces the old value and never adds a second modifier. When the effect ends,
 * clearBloodRageData drops the tag and modifier and sends zeroed state to a player.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.BloodRageStacksS2CPacket;
import talvevio.coreeffects.registry.ModEffects;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Blood Rage stores its server-side hit stacks in a private
 * NBT tag on the afflicted entity. Attack speed is then synchronized through
 * a fixed UUID multiplier modifier, so re-synchronizing never stacks.
 */
public class BloodRageEffect extends MobEffect {
    /**
     * A missing key is read as zero stacks.
     */
    public static final String STACKS_TAG = "blood_rage_stacks";

    private static final double BASE_ATTACK_SPEED_PER_STACK = 0.032D;
    /**
     * The level is divided by this, so level 10 gets the full per-stack rate and level 5 gets
     * half.
     */
    private static final double REFERENCE_LEVEL = 10.0D;

    private static final UUID MODIFIER_ID =
            UUID.fromString("e8f49a2a-0b1b-4a0c-bc5c-b7d76b111111");

    public BloodRageEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAA0000);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public static void syncAttackSpeed(LivingEntity entity) {
        MobEffectInstance effectInstance =
                entity.m_21124_(ModEffects.BLOOD_RAGE.get());
        AttributeInstance attribute =
                entity.m_21051_(Attributes.f_22283_);

        if (attribute == null) {
            return;
        }

        // Removal comes before the effect and stack checks, so an outdated modifier is gone even
        // when nothing is added back.
        attribute.m_22120_(MODIFIER_ID);

        if (effectInstance == null) {
            return;
        }

        int effectLevel = effectInstance.m_19564_()+1;
        int currentStacks = getCurrentStacks(entity);

        if (currentStacks <= 0) {
            return;
        }

        double levelScale = effectLevel/REFERENCE_LEVEL;
        // At level 5 with 10 stacks: 10 × 0.032 × 0.5 = 0.16, a 16% attack speed increase under
        // MULTIPLY_TOTAL.
        double amount = currentStacks*BASE_ATTACK_SPEED_PER_STACK*levelScale;

        attribute.m_22125_(new AttributeModifier(
                MODIFIER_ID,
                "blood_rage_attack_speed",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    public static int getCurrentStacks(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();

        // The key check means an entity without the tag reports 0.
        if (!tag.m_128441_(STACKS_TAG)) {
            return 0;
        }

        return tag.m_128451_(STACKS_TAG);
    }

    public static void setCurrentStacks(LivingEntity entity, int stacks) {
        CompoundTag tag = entity.getPersistentData();
        // Negative input is clamped to 0, and zero deletes the key rather than storing it,
        // matching how getCurrentStacks reads a missing key.
        int normalized = Math.max(0, stacks);

        if (normalized <= 0) {
            tag.m_128473_(STACKS_TAG);
            return;
        }

        // An unchanged value skips the write.
        if (
                tag.m_128441_(STACKS_TAG)
                        && tag.m_128451_(STACKS_TAG) == normalized
        ) {
            return;
        }

        tag.m_128405_(STACKS_TAG, normalized);
    }

    public static void clearBloodRageData(LivingEntity entity) {
        entity.getPersistentData().m_128473_(STACKS_TAG);

        AttributeInstance attribute =
                entity.m_21051_(Attributes.f_22283_);

        if (attribute != null) {
            attribute.m_22120_(MODIFIER_ID);
        }

        // Sends zero stacks and an expire time of 0.
        syncClientData(entity, 0, 0L);
    }

    public static void syncClientData(
            LivingEntity entity,
            int stacks,
            long expireGameTime
    ) {
        // Entities that are not ServerPlayers get no packet.
        if (entity instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendToPlayer(
                    new BloodRageStacksS2CPacket(
                            stacks,
                            expireGameTime
                    ),
                    serverPlayer
            );
        }
    }

    @Override
    public void m_6386_(
            LivingEntity livingEntity,
            AttributeMap attributeMap,
            int amplifier
    ) {
        // Base removal runs first, then stacks, modifier and client state are cleared. A renewal
        // also calls this while the effect is still active, and keeps them.
        super.m_6386_(
                livingEntity,
                attributeMap,
                amplifier
        );

        if (!livingEntity.m_21023_(this)) clearBloodRageData(livingEntity);
    }
}
