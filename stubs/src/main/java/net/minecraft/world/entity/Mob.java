// Stand-in for Minecraft 1.20.1: Mob, a living entity with a target that moves by its own motion.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public LivingEntity m_5448_() { return target; }

    // setTarget: LivingChangeTargetEvent (cancelled: the target is kept).
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    // tick: after the living tick the mob moves by its motion, which then slows (0.91 across, 0.98 up and down).
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_() || m_9236_().f_46443_) return;
        if (m_20184_().m_82556_() > 0.0) {
            m_6478_(MoverType.SELF, m_20184_());
            // Fixed drag and no gravity here, unlike Minecraft's travel.
            m_20334_(m_20184_().f_82479_ * 0.91, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * 0.91);
        }
    }
}
