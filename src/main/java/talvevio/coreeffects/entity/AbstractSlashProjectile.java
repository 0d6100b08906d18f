/*
 * Drives a slash projectile that each update first searches for a hit and then advances by one
 * full motion step. It removes itself on a block hit, once its age passes the lifespan, or once
 * enough targets have taken damage. Entity hits pass through m_5603_, which filters candidates for
 * the search, and then m_5790_, which also drops allies and pets before calling applySlashDamage.
 * hitEntities and targetsHit are the state those two share. Subclasses supply the damage, pierce
 * cap, lifespan and optional particles.
 */
package talvevio.coreeffects.entity;

import talvevio.coreeffects.damage.DamageHelper;
import talvevio.coreeffects.util.CombatContextHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Base projectile for slash attacks.
 *
 * <p>Damage routes through {@link DamageHelper#applyDamage}.  A single instance
 * may damage multiple targets according to the pierce cap, but each target at
 * most once.
 */
public abstract class AbstractSlashProjectile extends AbstractHurtingProjectile {

    /**
     * Matched against the entity type's registry key in isTargetDummy; any type with this key is
     * skipped by both the hit filter and m_5790_.
     */
    private static final ResourceLocation DUMMY_TARGET_ID =
            new ResourceLocation("dummmmmmy", "target_dummy");

    /**
     * Holds UUIDs of targets that actually took damage. They are added only after applySlashDamage
     * returns true, so a rejected hit leaves the target eligible on later updates.
     */
    private final Set<UUID> hitEntities = new HashSet<>(4);
    /**
     * Counts successful hits only, not attempts; m_5790_ compares it with pierceCap.
     */
    private int targetsHit;
    /**
     * A value of 0 or less disables the cap, because m_5790_ checks it only when it is positive.
     */
    private final int pierceCap;
    /**
     * The projectile is removed on the first update where f_19797_ is greater than this value; for
     * example, 14 means removal when it reaches 15.
     */
    private final int lifespan;

    /** Per-flight cache of the owner's combat context. */
    private CombatContextHelper.CombatContext cachedCombatContext;
    /**
     * Holds the owner the cached context was built for. It is compared by reference, so a
     * different Player instance forces a rebuild.
     */
    private Player cachedOwner;

    protected AbstractSlashProjectile(EntityType<? extends AbstractHurtingProjectile> type,
                                      Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.m_20242_(true);
        // These abstract calls run inside this constructor, before any subclass field
        // initializers, so overrides must not depend on the subclass's own instance fields.
        this.pierceCap = computePierceCap();
        this.lifespan = computeLifespan();
    }

    protected abstract float getBaseDamage();
    protected abstract int computePierceCap();
    protected abstract int computeLifespan();

    @Override
    protected boolean m_5931_() {
        return false;
    }

    /**
     * Returning null skips the hit particle in m_6532_.
     */
    protected ParticleOptions getHitParticle() {
        return null;
    }

    protected void spawnTrailParticle() {}

    /**
     * Applies slash damage on behalf of the owner.
     *
     * @return true only when the damage was applied to the target.
     */
    protected boolean applySlashDamage(LivingEntity target, Player owner, float damage) {
        // The boolean decides whether m_5790_ records the target and counts it toward the pierce
        // cap.
        return DamageHelper.applyDamage(target, damage, this, owner);
    }

    /**
     * Checks whether the target is an ally or pet of the owner, caching the
     * combat context for as long as the owner stays the same.
     */
    protected boolean isAllyOrPet(ServerLevel level, Player owner, LivingEntity target) {
        // The context is built on first use and rebuilt whenever a different owner is passed in;
        // repeated checks for the same owner reuse it.
        if (cachedCombatContext == null || cachedOwner != owner) {
            cachedOwner = owner;
            cachedCombatContext = new CombatContextHelper.CombatContext(level, owner);
        }
        return CombatContextHelper.isAllyOrPet(cachedCombatContext, target);
    }

    /**
     * Whether the entity is a target dummy, which slashes never hit.
     */
    protected boolean isTargetDummy(Entity entity) {
        return entity.m_6095_().m_204041_().m_203373_(DUMMY_TARGET_ID);
    }

    @Override protected void m_8097_() { super.m_8097_(); }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        // Ends the projectile before any hit search or movement when the position check fails or
        // the owner reports m_213877_. A null owner does not end it, but m_5790_ then deals no
        // damage.
        if (!m_9236_().m_46805_(m_20183_())
                || (owner != null && owner.m_213877_())) {
            m_146870_();
            return;
        }

        m_6075_();
        // f_19812_ makes the m_146852_ game event fire only on the first update.
        if (!this.f_19812_) {
            this.m_146852_(GameEvent.f_157778_,
                    this.m_19749_());
            this.f_19812_ = true;
        }

        if (this.m_5931_()) {
            this.m_20254_(1);
        }

        // The search runs before moving and uses m_5603_ as its entity filter. A Forge impact
        // listener that cancels skips the hit handling for this update, but the projectile still
        // moves.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS
                && !ForgeEventFactory
                .onProjectileImpact(this, hitResult)) {
            this.m_6532_(hitResult);
        }

        this.m_20101_();
        Vec3 motion = this.m_20184_();
        // The next position is the current one plus the whole motion; nothing in this method
        // scales or damps the motion.
        double nx = this.m_20185_() + motion.f_82479_;
        double ny = this.m_20186_() + motion.f_82480_;
        double nz = this.m_20189_() + motion.f_82481_;

        // Facing is derived from motion only while both previous-rotation fields are zero. For
        // example, motion (0, 0, 1.4) yields yaw 0 and pitch 0, so the fields stay zero and the
        // facing is recomputed on every update.
        if (this.f_19860_ == 0.0F && this.f_19859_ == 0.0F) {
            double horizontal = motion.m_165924_();
            this.m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_)
                    * (180D / Math.PI)));
            this.m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal)
                    * (180D / Math.PI)));
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
        }
        if (this.m_20069_()) {
            for (int i = 0; i < 4; i++) {
                float bubbleOffset = 0.25F;
                // Each of the four particles starts a quarter of a motion step behind the new
                // position and moves with the projectile's motion.
                this.m_9236_().m_7106_(ParticleTypes.f_123795_,
                        nx - motion.f_82479_ * bubbleOffset, ny - motion.f_82480_ * bubbleOffset,
                        nz - motion.f_82481_ * bubbleOffset, motion.f_82479_, motion.f_82480_,
                        motion.f_82481_);
            }
        }

        this.m_6034_(nx, ny, nz);
        spawnTrailParticle();

        // Checked after moving, so the final update still moves the projectile and draws its
        // trail.
        if (this.f_19797_ > this.lifespan) {
            this.m_146870_();
        }
    }

    @Override public float m_6143_() { return 0.0F; }
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * A block hit that reaches this handler removes the projectile at once, regardless of the
     * pierce count.
     */
    @Override protected void m_8060_(BlockHitResult result) { this.m_146870_(); }

    @Override
    protected void m_6532_(HitResult result) {
        Vec3 hitPos = result.m_82450_();
        ParticleOptions particle = getHitParticle();
        // The particle needs a non-null getHitParticle, a Player owner and a ServerLevel. One
        // particle with no spread and no speed is sent at the exact hit point, and super then
        // handles the result.
        if (particle != null && m_19749_() instanceof Player player
                && player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particle, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
        super.m_6532_(result);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Each guard returns without recording anything, so the projectile keeps flying. An owner
        // that is not a Player disables damage entirely.
        if (!(this.m_19749_() instanceof Player owner)) return;
        Entity rawTarget = result.m_82443_();
        if (!(rawTarget instanceof LivingEntity target)) return;
        if (rawTarget == owner || rawTarget instanceof AbstractSlashProjectile) return;
        if (isTargetDummy(rawTarget)) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (isAllyOrPet(serverLevel, owner, target)) return;

        UUID targetUUID = target.m_20148_();
        if (this.hitEntities.contains(targetUUID)) return;
        // A false result leaves the target out of hitEntities and leaves targetsHit unchanged.
        if (!applySlashDamage(target, owner, getBaseDamage())) {
            return;
        }
        this.hitEntities.add(targetUUID);
        this.targetsHit++;
        // With a cap of 3, the third distinct target that takes damage raises targetsHit to 3 and
        // removes the projectile.
        if (this.pierceCap > 0 && this.targetsHit >= this.pierceCap) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Allies and pets are not excluded here, so they can still come back as the hit. m_5790_
        // then drops them without ending the flight.
        if (!super.m_5603_(entity)) return false;
        if (entity == this.m_19749_()) return false;
        if (entity.f_19794_) return false;
        if (!(entity instanceof LivingEntity)) return false;
        if (isTargetDummy(entity)) return false;
        return !this.hitEntities.contains(entity.m_20148_());
    }

    /**
     * Ignores the argument and always passes true.
     */
    @Override public void m_20225_(boolean isSilent) { super.m_20225_(true); }

    public int getTargetsHit() { return this.targetsHit; }
    public int getPierceCap() { return this.pierceCap; }
    public int getLifespan() { return this.lifespan; }
}
