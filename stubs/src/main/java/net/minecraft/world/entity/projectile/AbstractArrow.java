// Stand-in for Minecraft 1.20.1: AbstractArrow, a falling projectile with base damage, crit, knockback and pickup rule.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit;
    private int knockback;
    private boolean inGround;
    private int inGroundTime;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36762_(boolean crit) { this.crit = crit; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    /** Host: whether the arrow is a critical one. */
    public boolean isCritArrow() { return crit; }
    /** Host: the punch knockback level. */
    public int getKnockback() { return knockback; }
    /** Host: whether the arrow is stuck in a block. */
    public boolean isInGround() { return inGround; }

    /** Moves along its delta, hitting the first entity or block on the way (unless the impact event is canceled); falls and slows. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Unlike vanilla, a stuck arrow here never starts falling again when its block is removed;
        // it only waits out 1200 ticks.
        if (inGround) {
            if (++inGroundTime >= 1200) m_146870_();
            return;
        }
        Vec3 d = m_20184_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            m_6532_(hit);
            f_19812_ = true;
        }
        if (m_213877_() || inGround) return;
        m_6034_(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_);
        m_146922_((float) (Mth.m_14136_(d.f_82479_, d.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Mth.m_14136_(d.f_82480_, d.m_165924_()) * (180.0 / Math.PI)));
        double drag = m_20069_() ? 0.6 : 0.99;
        Vec3 next = d.m_82490_(drag);
        if (!isNoGravity()) next = next.m_82520_(0.0, -0.05, 0.0);
        m_20256_(next);
    }

    /** Deals ceil(base damage x speed) with the arrow source, knocks back, then the arrow is gone. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        double speed = Math.sqrt(m_20184_().m_82556_());
        // No random crit bonus is added here, unlike vanilla, which adds a random 0 to damage/2+1
        // more for a crit arrow.
        int damage = (int) Math.ceil(Math.min(Math.max(speed * baseDamage, 0.0), Integer.MAX_VALUE));
        Entity owner = m_19749_();
        DamageSource source = m_269291_().m_269418_(this, owner == null ? this : owner);
        if (m_6060_()) target.m_20254_(5);
        if (target.m_6469_(source, (float) damage) && knockback > 0 && target instanceof LivingEntity) {
            // The push ignores the target's knockback resistance, which vanilla scales it down by.
            Vec3 push = new Vec3(m_20184_().f_82479_, 0.0, m_20184_().f_82481_).m_82541_().m_82490_(knockback * 0.6);
            if (push.m_82556_() > 0.0) target.m_20256_(target.m_20184_().m_82520_(push.f_82479_, 0.1, push.f_82481_));
        }
        // The arrow is removed even when the hurt call fails, where vanilla bounces it back
        // instead.
        m_146870_();
    }

    /** Sticks at the hit point. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20334_(0.0, 0.0, 0.0);
        inGround = true;
        crit = false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
        tag.m_128405_("knockback", knockback);
        // The in-ground tick count is not saved here, unlike vanilla's life tag, so the 1200-tick
        // removal count starts over after a load.
        tag.m_128379_("inGround", inGround);
        tag.m_128405_("pickup", f_36705_.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        crit = tag.m_128471_("crit");
        knockback = tag.m_128451_("knockback");
        inGround = tag.m_128471_("inGround");
        f_36705_ = Pickup.values()[tag.m_128451_("pickup")];
    }
}
