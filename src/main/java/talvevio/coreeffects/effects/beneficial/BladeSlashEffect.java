/*
 * When a server player holding a sword attacks while under Blade Slash, spawns a BladeSlashEntity
 * along the player's aim, with damage scaled from the sword and the effect level. A per-player
 * last-spawn game time in a static map limits spawns to a cooldown derived from attack speed, and
 * the entry is dropped on logout. The public triggerBladeSlash lets other code start the same path
 * without an attack event, reading the level from the player's own effect.
 */
package talvevio.coreeffects.effects.beneficial;

import talvevio.coreeffects.entity.BladeSlashEntity;
import talvevio.coreeffects.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeSlashEffect extends MobEffect {
    /**
     * Holds the game time of each player's last spawned slash, keyed by UUID.
     */
    private static final Map<UUID, Long> LAST_SWING = new HashMap<>();
    public BladeSlashEffect(){
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event){
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        if (!(serverPlayer.m_21205_().m_41720_() instanceof SwordItem)) return;
        MobEffectInstance instance = serverPlayer.m_21124_(ModEffects.BLADE_SLASH.get());
        if (instance==null) return;
        // The level is amplifier plus one, so amplifier 0 is level 1.
        triggerBladeSlash(serverPlayer,instance.m_19564_()+1);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event){
        LAST_SWING.remove(event.getEntity().m_20148_());
    }

    public static void triggerBladeSlash(ServerPlayer player){
        MobEffectInstance effectInstance = player.m_21124_(ModEffects.BLADE_SLASH.get());
        if (effectInstance==null) return;
        triggerBladeSlash(player, effectInstance.m_19564_()+1);
    }

    private static void triggerBladeSlash(ServerPlayer player, int effectLevel) {
        // Repeated here because the public entry point arrives without the event handler's sword
        // check.
        if (!(player.m_21205_().m_41720_() instanceof SwordItem)) return;
        double attackSpeed = player.m_21133_(Attributes.f_22283_);
        // A non-positive attack speed would make the cooldown division meaningless, so no slash is
        // spawned.
        if (attackSpeed<=0.0){
            return;
        }
        long currentTime = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        // Cooldown follows the attack speed, but never less than 4 ticks
        int cooldownTicks = (int)Math.max(4.0,20.0/attackSpeed);
        Long lastSwingTime = LAST_SWING.get(id);
        // For example, attack speed 4.0 gives 20/4 = 5 ticks, 1.6 gives 12.5 cut to 12 ticks, and
        // 8.0 gives 2.5, raised to the 4-tick floor.
        if (lastSwingTime!=null && currentTime-lastSwingTime<cooldownTicks){
            return;
        }
        // The time is stored only when a slash actually spawns, so blocked swings do not push the
        // cooldown further out.
        LAST_SWING.put(id,currentTime);
        spawnBladeSlash(player, effectLevel);
    }
    private static void spawnBladeSlash(ServerPlayer player, int effectLevel) {
        if (!(player.m_21205_().m_41720_() instanceof SwordItem sword)) return;
        // Level 1 gives a multiplier of 1.0 and level 3 gives 1.74; if m_43299_ returns 6, the
        // slash deals 7 × 1.74 = 12.18.
        float damageMultiplier = 1.0f + (effectLevel-1)*0.37f;
        float weaponDamage = sword.m_43299_()+1.0f;
        float totalDamage = weaponDamage*damageMultiplier;
        // Vertical aim is clamped to ±0.3 through the pitch, so slashes stay near level even when
        // looking straight up or down.
        float maxPitch = (float) Math.toDegrees(Math.asin(0.3));
        // maxPitch is about 17.46 degrees; the yaw is passed through unchanged.
        Vec3 direction = Vec3.m_82498_(Math.max(-maxPitch, Math.min(maxPitch, player.m_146909_())), player.m_146908_());
        BladeSlashEntity bladeSlash = new BladeSlashEntity(player.m_9236_(), player, direction, totalDamage);
        player.m_9236_().m_7967_(bladeSlash);
    }
}
