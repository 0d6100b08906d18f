// Stand-in for Minecraft 1.20.1: OwnableEntity, an entity that may have an owning player.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    // getOwnerUUID
    @Nullable
    UUID m_21805_();

    // level
    Level m_9236_();

    // getOwner: the owning player in the entity's level, if there.
    @Nullable
    default LivingEntity m_269323_() {
        UUID uuid = m_21805_();
        return uuid == null ? null : m_9236_().m_46003_(uuid);
    }
}
