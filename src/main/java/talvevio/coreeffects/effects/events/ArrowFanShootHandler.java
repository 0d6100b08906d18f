package talvevio.coreeffects.effects.events;

import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds a three-arrow fan to each arrow a player with the fan effect shoots from a bow or crossbow,
 * on the server side only.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowFanShootHandler {

    // Constants for fan behavior
    private static final int COOLDOWN_TICKS = 8; // Cooldown between fans
    /**
     * Keyed by player UUID and never pruned; values are level game times, so the map holds one
     * entry per player that has ever fanned.
     */
    private static final Map<UUID, Long> LAST_SHOOT_TIME = new HashMap<>();
    private static final int PROJECTILE_COUNT = 3;
    private static final float VELOCITY = 1.5F;
    private static final float INACCURACY = 0.5F;

    // Fan angles in degrees - compact spread
    private static final float SPREAD_ANGLE = 10.0F; // Total spread in degrees


    /**
     * Detects when a player with the arrow fan effect shoots an arrow from a bow or crossbow
     * and spawns an additional arrow fan.
     */
    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || event.loadedFromDisk())
            return;

        if (!(event.getEntity() instanceof Projectile originalProjectile))
            return;

        if (!(originalProjectile.m_19749_() instanceof ServerPlayer player))
            return;

        // Do not interfere with our arrow fan projectiles
        if (originalProjectile.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG))
            return;

        // Only handle arrows - other projectiles work normally with effect
        if (!(originalProjectile instanceof AbstractArrow))
            return;

        // Player must have the arrow fan effect
        MobEffectInstance effectInstance = player.m_21124_(ModEffects.ARROW_FAN.get());
        if (effectInstance == null)
            return;

        // Player must be holding a bow or crossbow in either hand
        if (!isHoldingBowWeapon(player))
            return;

        long currentTime = level.m_46467_();
        Long lastShoot = LAST_SHOOT_TIME.get(player.m_20148_());
        // With 8 ticks, a shot at time 100 blocks fans until 108; time that runs backwards also
        // passes this check as a negative difference.
        if (lastShoot != null && currentTime - lastShoot < COOLDOWN_TICKS)
            return;

        // Stamped before spawning, so the spawned fan arrows, which also join the level, meet the
        // cooldown as well as the tag check.
        LAST_SHOOT_TIME.put(player.m_20148_(), currentTime);

        int amplifier = Math.max(effectInstance.m_19564_(), 0);

        // Spawn the arrow fan depending on arrow fan level
        spawnArrowFan(player, amplifier, originalProjectile);
    }

    /**
     * Returns true if player is holding a bow or crossbow in either hand.
     */
    private static boolean isHoldingBowWeapon(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return isBowItem(main.m_41720_()) || isBowItem(off.m_41720_());
    }

    private static boolean isBowItem(Item item) {
        return item instanceof BowItem || item instanceof CrossbowItem;
    }

    /**
     * Linear in the amplifier: 0 -> 0.7, 1 -> 0.85, 2 -> 1.0.
     */
    private static float getDamageMultiplier(int level) {
        // Level 1 -> 0.85x, 2 -> 1.0x, 3 -> 1.15x, etc.
        return 0.7f + 0.15f * level;
    }

    /**
     * Spawns three arrows in a compact spread depending on arrow fan level.
     */
    private static void spawnArrowFan(ServerPlayer player, int level, Projectile originalProjectile) {
        ServerLevel serverLevel = player.m_284548_();
        
        // Get the bow/crossbow stack to check for enchantments
        ItemStack weaponStack = getActiveBowStack(player);
        
        // Get enchantment levels from the bow
        int powerLevel = weaponStack.m_41619_() ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44988_, weaponStack);
        // An empty stack means neither hand holds a bow, so all enchantments count as absent.
        int punchLevel = weaponStack.m_41619_() ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44989_, weaponStack);
        boolean hasFlame = !weaponStack.m_41619_() && EnchantmentHelper.m_44843_(Enchantments.f_44990_, weaponStack) > 0;
        
        // Calculate damage multiplier based on arrow fan level
        float damageMultiplier = getDamageMultiplier(level);

        // Spawn the arrows slightly in front of the player's eyes
        Vec3 lookDir = player.m_20154_().m_82541_();
        double spawnDistance = 1.5;
        double px = player.m_20185_() + lookDir.f_82479_ * spawnDistance;
        // Eye height minus 0.1, moved 1.5 blocks along the look direction so the arrows start
        // clear of the player's own hitbox.
        double py = player.m_20188_() - 0.1 + lookDir.f_82480_ * spawnDistance;
        double pz = player.m_20189_() + lookDir.f_82481_ * spawnDistance;

        float baseYaw = player.m_146908_();
        float basePitch = player.m_146909_();

        // Spawn three arrows in a compact spread
        for (int i = 0; i < PROJECTILE_COUNT; i++) {
            // Calculate yaw offset for each arrow (-SPREAD_ANGLE/2, 0, +SPREAD_ANGLE/2)
            float yawOffset = -SPREAD_ANGLE/2 + (SPREAD_ANGLE * i) / (PROJECTILE_COUNT - 1);
            // With 3 arrows and a 10 degree spread the offsets are -5, 0 and +5 degrees; a
            // PROJECTILE_COUNT of 1 would divide by zero.
            float newYaw = baseYaw + yawOffset;

            // Create and shoot the arrow
            Arrow arrow = createFanArrow(
                    serverLevel,
                    player,
                    px,
                    py,
                    pz,
                    newYaw,
                    basePitch,
                    VELOCITY,
                    INACCURACY,
                    damageMultiplier,
                    powerLevel,
                    punchLevel,
                    hasFlame
            );
            
            // Mark as arrow fan arrow to prevent further shoot interception
            arrow.m_20049_(ArrowFanImpactHandler.ARROW_FAN_TAG);
            // The tag is set before the arrow joins the level, so the join handler sees it and
            // skips the arrow.
            serverLevel.m_7967_(arrow);
        }

        // Play sound
        serverLevel.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11687_,
                SoundSource.PLAYERS,
                0.5F,
                1.0F
        );
    }

    /**
     * Creates an arrow with custom parameters for the fan.
     */
    private static Arrow createFanArrow(
            ServerLevel level,
            ServerPlayer owner,
            double px, double py, double pz,
            float yaw, float pitch,
            float velocity, float inaccuracy,
            float damageMultiplier,
            int powerLevel,
            int punchLevel,
            boolean hasFlame
    ) {
        // The position is set again after the owner is assigned so the spawn point stays the fan
        // position.
        Arrow arrow = new Arrow(level, px, py, pz);
        arrow.m_5602_(owner);
        arrow.m_6034_(px, py, pz);

        // Use Minecraft's shootFromRotation method
        arrow.m_37251_(owner, pitch, yaw, 0.0F, velocity, inaccuracy);

        // Damage: base + power enchantment
        double baseDamage = 2.0 * damageMultiplier;
        if (powerLevel > 0) {
            // Power adds 0.5 plus 0.5 per level, for example Power 3 on a 0.85 multiplier gives
            // 1.7 + 2.0 = 3.7 base damage.
            baseDamage += 0.5 + (0.5 * powerLevel);
        }
        arrow.m_36781_(baseDamage);

        // Not a critical arrow
        arrow.m_36762_(false);

        // Punch enchantment
        arrow.m_36735_(punchLevel);

        // Arrows cannot be picked up
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        // Flame enchantment
        if (hasFlame) {
            // Sets the arrow burning for 100 seconds so it carries Flame like a normal shot.
            arrow.m_20254_(100);
        }

        return arrow;
    }

    /**
     * Helper method to get the active bow/crossbow stack when the effect is triggered.
     */
    private static ItemStack getActiveBowStack(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        if (isBowItem(mainHand.m_41720_())) return mainHand;
        if (isBowItem(offHand.m_41720_())) return offHand;
        // Returns the empty stack when neither hand has a bow, which callers treat as no
        // enchantments.
        return ItemStack.f_41583_;
    }
}
