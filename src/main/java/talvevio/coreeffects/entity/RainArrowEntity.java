/*
 * Moves a tagged arrow without block collision. Each update subtracts a fixed gravity from its
 * vertical speed, moves by the result, and turns to face its motion. On the server it is removed
 * when its block position holds a block or it grows too old. It keeps no saved or synced data, and
 * it is sent to clients through the Forge spawn packet.
 */
package talvevio.coreeffects.entity;

import talvevio.coreeffects.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class RainArrowEntity extends Entity {
    /**
     * Applied once per update before moving; starting from rest, the vertical speed is -0.24 after
     * three updates.
     */
    private static final double GRAVITY = 0.08;
    private static final int MAX_LIFE = 40;

    public RainArrowEntity(EntityType<? extends RainArrowEntity> type, Level level) {
        super(type, level);
        // With this flag set, blocks do not stop the movement, so the block check in m_8119_ is
        // what ends a landed arrow.
        this.f_19794_ = true;
    }

    public RainArrowEntity(Level level, double x, double y, double z) {
        this(ModEntities.RAIN_ARROW.get(), level);
        this.m_6034_(x, y, z);
        // Every instance made through this constructor gets the rain arrow tag.
        this.m_20049_("coreeffects_rain_arrow");
    }

    @Override
    protected void m_8097_() {
        // No synced data
    }

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        double motionX = this.m_20184_().f_82479_;
        double motionY = this.m_20184_().f_82480_ - GRAVITY;
        double motionZ = this.m_20184_().f_82481_;
        // The velocity is stored first so that m_6478_ moves by this update's gravity-adjusted
        // value.
        this.m_20334_(motionX, motionY, motionZ);
        this.m_6478_(MoverType.SELF, this.m_20184_());

        double horizontal = Math.sqrt(motionX * motionX + motionZ * motionZ);
        // Yaw is atan2(motionX, motionZ) and pitch is atan2(motionY, horizontal), both in degrees;
        // for example, straight-down motion (0, -1, 0) gives pitch -90. Copying them into the
        // previous fields avoids interpolating from an old facing.
        this.m_146922_((float) Math.toDegrees(Math.atan2(motionX, motionZ)));
        this.m_146926_((float) Math.toDegrees(Math.atan2(motionY, horizontal)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        // Only the server removes the entity. Reaching a block ends it early (without collision
        // the ground flag never turns on), and otherwise it lives through at most 41 ticks.
        if (!this.m_9236_().f_46443_ && (!this.m_9236_().m_8055_(this.m_20183_()).m_60795_() || this.f_19797_ > MAX_LIFE)) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    public ItemStack m_142340_() {
        return ItemStack.f_41583_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so clients create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
