/*
 * Configures the base slash for a thrown attack. The launching constructor places it above its
 * owner, sets velocity and facing, and stores the damage that getBaseDamage returns. Its fixed
 * values stop it after 3 damaged targets or once its age passes 14.
 */
package talvevio.coreeffects.entity;

import talvevio.coreeffects.registry.ModEntities;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Slash projectile thrown by a player along a given direction.
 */
public class BladeSlashEntity extends AbstractSlashProjectile {
    /**
     * Stays 0.0 for instances built through the type-only constructor; only the launching
     * constructor assigns it.
     */
    private float damage = 0.0F;

    public BladeSlashEntity(EntityType<? extends AbstractSlashProjectile> type, Level level) {
        super(type, level);
    }

    public BladeSlashEntity(Level level, Player owner, Vec3 direction, float damage) {
        this(ModEntities.BLADE_SLASH.get(), level);
        this.damage = damage;
        this.m_5602_(owner);
        // Spawn 1.4 blocks above the owner's feet.
        Vec3 spawnPos = owner.m_20182_().m_82520_(0.0, 1.4, 0.0);
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        // Launch along the given direction at the initial speed.
        Vec3 velocity = direction.m_82541_().m_82490_(getInitialSpeed());
        this.m_20256_(velocity);
        double horizontal = velocity.m_165924_();
        this.m_146922_((float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_)
                * (180D / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(velocity.f_82480_, horizontal)
                * (180D / Math.PI)));
        // Copying into the previous-rotation fields starts the first frame at this facing. When
        // the angles are non-zero, it also keeps the base class from recomputing them.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    protected double getInitialSpeed() { return 1.4; }
    @Override protected float getBaseDamage() { return this.damage; }
    @Override protected int computePierceCap() { return 3; }
    @Override protected int computeLifespan() { return 14; }

    @Override
    protected boolean m_5931_() {
        return false; // slashes never set themselves on fire
    }

    @Override
    protected ParticleOptions getHitParticle() {
        return ParticleTypes.f_123797_;
    }

    @Override
    protected void spawnTrailParticle() {
        // Spawns on ages 0, 3, 6 and so on, at the height given by m_20227_(0.5).
        if (this.f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123766_,
                    this.m_20185_(), this.m_20227_(0.5),
                    this.m_20189_(), 0.0, 0.0, 0.0);
        }
    }
}
