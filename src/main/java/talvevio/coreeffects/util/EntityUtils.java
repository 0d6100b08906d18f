package talvevio.coreeffects.util;

import net.minecraft.world.entity.LivingEntity;

public class EntityUtils {

    /**
     * Resets the invulnerability frame counter for the specified LivingEntity.
     *
     * @param entity The entity whose hurt resistant time should be reset.
     */
    public static void resetHurtResistantTime(LivingEntity entity) {
        // Setting the counter to 0 lets the next hit land at once instead of being absorbed by the
        // invulnerability window.
        entity.f_19802_ = 0;
    }
}
