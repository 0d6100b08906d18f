// Stand-in for Minecraft 1.20.1: TamableAnimal, a mob a player can tame and own (the host's wolf).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    @Nullable private UUID ownerUUID;
    private boolean tame;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Nullable
    @Override
    public UUID m_21805_() { return ownerUUID; }

    // Host: sets the owner's UUID.
    public void setOwnerUUID(@Nullable UUID uuid) { this.ownerUUID = uuid; }
    public boolean isTame() { return tame; }
    public void setTame(boolean tame) { this.tame = tame; }

    // Host: tamed by a player, who becomes its owner.
    public void tame(Player player) {
        setTame(true);
        setOwnerUUID(player.m_20148_());
    }

    // isAlliedTo: a tame pet is allied to its owner and to its owner's allies.
    @Override
    public boolean m_7307_(Entity other) {
        if (isTame()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        // Tame is stored as its own key here; Minecraft sets it from a loaded owner.
        tame = tag.m_128471_("Tame");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Tame", tame);
    }
}
