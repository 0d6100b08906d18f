// Stand-in for Minecraft 1.20.1: AbstractHurtingProjectile, a straight-flying projectile that may burn.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected boolean m_5931_() { return true; }

    /** Hits the first thing on its path (unless the impact event is canceled), then moves along its delta. */
    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        if (owner != null && owner.m_213877_()) { m_146870_(); return; }
        super.m_8119_();
        if (m_5931_()) m_20254_(1);
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 d = m_20184_();
        // Unlike Minecraft, no inertia or xPower acceleration is applied to the motion here.
        m_6034_(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_);
    }
}
