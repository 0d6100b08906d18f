// Stand-in for Minecraft 1.20.1: Projectile, an entity with an owner that is aimed, hits entities or blocks and dispatches the hit.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * The spawn packet carries no owner here, unlike vanilla, which sends the owner's entity id or
     * 0.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** The owner while it is in the world; else looked up by UUID on the server; else the last known owner. */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) {
            Entity found = level.m_8791_(ownerUUID);
            if (found != null) cachedOwner = found;
        }
        // Here a removed or unfound owner is still returned, where vanilla gives null.
        return cachedOwner;
    }

    @Override
    public void m_8119_() {
        if (!leftOwner) leftOwner = hasLeftOwner();
        super.m_8119_();
    }

    private boolean hasLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        AABB mine = m_20191_().m_82369_(m_20184_()).m_82400_(1.0);
        // Only the owner's own box counts here; vanilla also waits to clear any entity sharing the
        // owner's root vehicle.
        return !mine.intersects(owner.m_20191_());
    }

    /** Living, pickable, not spectating, and not the owner until the projectile has left it. */
    protected boolean m_5603_(Entity entity) {
        if (entity.m_5833_() || !entity.m_6084_() || !entity.m_6087_()) return false;
        // Vanilla also keeps the owner's co-riders unhittable until the projectile has left, which
        // this check does not.
        return entity != m_19749_() || leftOwner;
    }

    /** Aims along the shooter-independent rotation, then adds the shooter's own movement. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) (Math.PI / 180.0);
        float x = -Mth.m_14031_(yRot * rad) * Mth.m_14089_(xRot * rad);
        float y = -Mth.m_14031_((xRot + roll) * rad);
        float z = Mth.m_14089_(yRot * rad) * Mth.m_14089_(xRot * rad);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 sd = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sd.f_82479_, shooter.m_20096_() ? 0.0 : sd.f_82480_, sd.f_82481_));
    }

    /** Host: sends the projectile along (x, y, z) at the given speed, spread by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(
                (m_9236_().f_46441_.m_188500_() - m_9236_().f_46441_.m_188500_()) * spread,
                (m_9236_().f_46441_.m_188500_() - m_9236_().f_46441_.m_188500_()) * spread,
                (m_9236_().f_46441_.m_188500_() - m_9236_().f_46441_.m_188500_()) * spread).m_82490_(velocity);
        m_20256_(dir);
        m_146922_((float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Mth.m_14136_(dir.f_82480_, dir.m_165924_()) * (180.0 / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {}

    protected void m_8060_(BlockHitResult result) {}

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("LeftOwner", leftOwner);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}
