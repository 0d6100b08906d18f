/*
 * Homes a shadow on one living target. The launching constructor records the owner's and target's
 * UUIDs and faces the target's mid-height. Each server update looks the target up by UUID and
 * steps 0.8 blocks toward that point. Within 1 block it deals damage through DamageHelper and
 * removes itself. It also ends when maxLife is reached or the target is missing or not alive.
 * Rotation reaches clients through two synced floats that they copy instead of running logic.
 */
package talvevio.coreeffects.entity;

import talvevio.coreeffects.damage.DamageHelper;
import talvevio.coreeffects.registry.ModEntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ShadowAttackEntity extends Entity {
    /**
     * The server writes pitch and yaw here on each update; clients read them and apply nothing
     * else.
     */
    private static final EntityDataAccessor<Float> DATA_X_ROT =
            SynchedEntityData.m_135353_(ShadowAttackEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_Y_ROT =
            SynchedEntityData.m_135353_(ShadowAttackEntity.class, EntityDataSerializers.f_135029_);

    private UUID targetUuid;
    private UUID ownerUuid;
    private Vec3 startPos;
    /**
     * The age check runs before any movement, so the shadow gets roughly 15 steps of 0.8 blocks,
     * about 12 blocks of reach.
     */
    private int maxLife = 15;
    private float damageAmount;

    public ShadowAttackEntity(EntityType<? extends ShadowAttackEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public ShadowAttackEntity(Level level, Player owner, LivingEntity target, Vec3 spawnPos) {
        this(ModEntities.SHADOW_ATTACK.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.targetUuid = target.m_20148_();
        this.startPos = spawnPos;
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

        // Aims at the target's position raised by half its height, the same point the server
        // update homes in on.
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(spawnPos);
        double horizontalDist = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
        // 57.2957763671875 converts radians to degrees. A purely horizontal offset gives atan2(h,
        // 0) = 90 and so xRot 0. An offset along +z gives atan2(1, 0) = 90 and so yRot -180.
        float xRot = -((float) (Mth.m_14136_(horizontalDist, toTarget.f_82480_) * 57.2957763671875) - 90F);
        float yRot = -((float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * 57.2957763671875) + 90F);
        this.m_146926_(xRot);
        this.m_146922_(yRot);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_X_ROT, 0F);
        this.f_19804_.m_135372_(DATA_Y_ROT, 0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client instances take their facing only from synced data and skip the age, target,
        // movement and damage logic.
        if (this.m_9236_().f_46443_) {
            this.m_146926_(this.f_19804_.m_135370_(DATA_X_ROT));
            this.m_146922_(this.f_19804_.m_135370_(DATA_Y_ROT));
            return;
        }

        // This comes before the target lookup, so an expired shadow deals no damage even when it
        // is in range.
        if (this.f_19797_ >= this.maxLife) {
            this.m_146870_();
            return;
        }

        LivingEntity target = getTarget();
        // The target is resolved by UUID on every update; if it is not found in this level or is
        // not alive, the attack ends with no damage.
        if (target == null || !target.m_6084_()) {
            this.m_146870_();
            return;
        }

        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        Vec3 currentPos = this.m_20182_();
        Vec3 toTarget = targetPos.m_82546_(currentPos);
        double speed = 0.8;

        // A squared distance under 1.0 means within 1 block. For example, at 1.5 blocks it steps
        // to 0.7, and the next update deals damage.
        if (toTarget.m_82556_() < 1.0) {
            dealDamage(target);
            this.m_146870_();
            return;
        }

        // Every step is exactly 0.8 blocks toward the target's current mid-height, so a moving
        // target is followed rather than led.
        Vec3 motion = toTarget.m_82541_().m_82490_(speed);
        this.m_20256_(motion);
        this.m_146884_(currentPos.m_82549_(motion));

        double horizontalDist = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        float xRot = -((float) (Mth.m_14136_(horizontalDist, motion.f_82480_) * 57.2957763671875) - 90F);
        float yRot = -((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.2957763671875) + 90F);

        // Written both to synced data and locally, so server and clients show the same facing.
        this.f_19804_.m_135381_(DATA_X_ROT, xRot);
        this.f_19804_.m_135381_(DATA_Y_ROT, yRot);
        this.m_146926_(xRot);
        this.m_146922_(yRot);
    }

    private void dealDamage(LivingEntity target) {
        // getOwner can return null when the owner is not found in this level, and that null is
        // passed on as it is.
        DamageHelper.applyDamage(target, this.damageAmount, this, this.getOwner());
    }

    @Nullable
    public LivingEntity getTarget() {
        // Lookups need a ServerLevel; on clients both getters return null.
        if (this.targetUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.targetUuid);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Nullable
    public Player getOwner() {
        if (this.ownerUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.ownerUuid);
        return entity instanceof Player player ? player : null;
    }

    public Vec3 getStartPos() {
        return this.startPos;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restoring the age means a reloaded attack keeps counting toward maxLife instead of
        // starting over.
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128403_("Target")) {
            this.targetUuid = tag.m_128342_("Target");
        }
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
        // Missing keys read as 0.0, so an entity saved without a start position reloads with
        // startPos at the origin instead of null.
        this.startPos = new Vec3(tag.m_128459_("StartX"), tag.m_128459_("StartY"), tag.m_128459_("StartZ"));
        this.damageAmount = tag.m_128457_("Damage");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.f_19797_);
        if (this.targetUuid != null) {
            tag.m_128362_("Target", this.targetUuid);
        }
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
        // Entities created through the type constructor have no start position.
        if (this.startPos != null) {
            tag.m_128347_("StartX", this.startPos.f_82479_);
            tag.m_128347_("StartY", this.startPos.f_82480_);
            tag.m_128347_("StartZ", this.startPos.f_82481_);
        }
        tag.m_128350_("Damage", this.damageAmount);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
