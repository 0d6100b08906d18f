package talvevio.coreeffects.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Helper for applying damage.
 *
 * <p>The target's invulnerability timer is reset before the hit and restored
 * if the hit did not land.</p>
 */
public class DamageHelper {
    /**
     * Returns false without touching the target when it is null or the damage is zero or negative;
     * otherwise reports whether the hurt call accepted the hit.
     */
    public static boolean applyDamage(LivingEntity target, float damage, Entity directEntity, Entity causingEntity) {
        if (target ==null || damage<=0.0f){
            return false;
        }
        int oldInvulnerableTime = target.f_19802_;
        // Clearing the invulnerability timer lets this hit land even inside the target's
        // invulnerability window from an earlier hit.
        target.f_19802_=0;
        DamageSource source = target.m_9236_().m_269111_().m_269104_(directEntity, causingEntity);
        boolean result = target.m_6469_(source, damage);

        // A rejected hit must not leave the target with a zeroed timer, so the old value goes back
        // only on failure.
        if (!result){
            target.f_19802_=oldInvulnerableTime;
        }
        return result;
    }
    /**
     * Unlike applyDamage, this reads the target's motion before any null check, so target must not
     * be null.
     */
    public static boolean applyDamageNoKnockback(LivingEntity target, float damage, Entity directEntity, Entity causingEntity) {
        Vec3 oldDelta = target.m_20184_();
        boolean result = applyDamage(target, damage, directEntity, causingEntity);
        if (result){
            // Restoring the velocity captured before the hit cancels any knockback the hit
            // applied, and the flag marks the motion as changed.
            target.m_20256_(oldDelta);
            target.f_19864_=true;
        }
        return result;
    }
}
