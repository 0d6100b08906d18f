// Stand-in for Minecraft 1.20.1: Entity, anything in a level with a position, motion, rotation and state.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    // Host: a game event this entity emitted.
    public record EmittedGameEvent(GameEvent event, @Nullable Entity cause, Vec3 position) {}

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean silent;
    private boolean invisible;
    private boolean sprinting;
    private int remainingFireTicks;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    @Nullable private Team team;
    @Nullable private Component customName;
    public float fallDistance;
    // Host: game events this entity emitted, in order.
    public final java.util.List<EmittedGameEvent> gameEvents = new java.util.ArrayList<>();

    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19794_;
    public boolean f_19811_;
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // ---- identity ----
    public Level m_9236_() { return level; }
    // Host: moves the entity into another level (the level lists are the caller's).
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    // Host: a client copy takes its server entity's UUID and id.
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    // Host: the synched data, which a client copy keeps in step with.
    public SynchedEntityData entityData() { return f_19804_; }
    public EntityType<?> m_6095_() { return type; }

    // ---- position and box ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double fraction) { return y + m_20206_() * fraction; }
    // Host: eye height above the feet.
    public float getEyeHeight() { return m_20206_() * 0.85F; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float getBbWidth() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }
    public AABB m_20191_() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // ---- rotation ----
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }

    // getLookAngle
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    // getViewVector: the look direction, rotations interpolated from last tick's by partialTick.
    public Vec3 m_20252_(float partialTick) {
        float xr = partialTick == 1.0F ? xRot : xRotO() + (xRot - xRotO()) * partialTick;
        float yr = partialTick == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partialTick;
        double f = xr * (Math.PI / 180.0);
        double g = -yr * (Math.PI / 180.0);
        // Exact Math trigonometry, where the game uses Mth's table-based sine and cosine.
        double h = Math.cos(g), i = Math.sin(g), j = Math.cos(f), k = Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    private float xRotO() { return f_19860_; }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 delta) { this.deltaMovement = delta; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }

    // move: no-physics entities slide freely; others stop on the top of a non-air, non-liquid block when falling.
    public void m_6478_(MoverType mover, Vec3 delta) {
        if (f_19794_) {
            m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_);
            return;
        }
        double nx = x + delta.f_82479_, ny = y + delta.f_82480_, nz = z + delta.f_82481_;
        boolean landed = false;
        // Only downward moves are checked, at the single block holding the destination; the game
        // instead collides the whole box with every block it sweeps, in all directions.
        if (delta.f_82480_ < 0) {
            BlockPos below = BlockPos.containing(nx, ny, nz);
            if (isSolid(level.m_8055_(below))) {
                ny = below.m_123342_() + 1.0;
                landed = true;
            }
        }
        m_6034_(nx, ny, nz);
        if (landed) {
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
            float fell = fallDistance;
            fallDistance = 0;
            onGround = true;
            if (this instanceof LivingEntity living && fell > 0) living.fall(fell);
        } else {
            if (delta.f_82480_ < 0) fallDistance -= (float) delta.f_82480_;
            if (delta.f_82480_ != 0) onGround = false;
        }
    }

    private static boolean isSolid(BlockState state) {
        // Anything but air, water or lava counts as solid, so a flower still stops a fall, unlike
        // the game.
        return !state.m_60713_(Blocks.AIR) && !state.m_60713_(Blocks.f_49990_) && !state.m_60713_(Blocks.f_49991_);
    }

    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    /**
     * Tests only the block at the feet; the game keeps a flag refreshed from the fluids the box
     * touches.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_); }
    // checkInsideBlocks: no stand-in block acts on an entity inside it.
    public void m_20101_() {}

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }

    // ---- ticking and data ----
    public void m_8119_() { m_6075_(); }

    // baseTick: fire burns down (not in water).
    public void m_6075_() {
        // No fire damage and no update of f_19859_ and f_19860_ here; the game's base tick does
        // both.
        if (remainingFireTicks > 0) {
            if (m_20069_()) remainingFireTicks = 0;
            else remainingFireTicks--;
        }
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // Host: saves the entity (position, motion, rotation, fire, UUID, then its own data).
    public CompoundTag save(CompoundTag tag) {
        // Position, motion and rotation go under separate keys, unlike the game's Pos, Motion and
        // Rotation lists.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    // Host: loads what save wrote.
    public void load(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        yRot = tag.m_128457_("YRot"); xRot = tag.m_128457_("XRot");
        f_19859_ = yRot; f_19860_ = xRot;
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }

    // hurt: a plain entity takes no damage; it is only marked as hurt.
    public boolean m_6469_(DamageSource source, float amount) {
        // Only a removed entity refuses damage; the game also refuses it for an invulnerable
        // entity or fire damage to a fire-immune one.
        if (removed) return false;
        f_19864_ = true;
        return false;
    }

    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- fire, visibility, state ----
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public int m_20094_() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void m_20254_(int seconds) {
        // No fire-protection enchantment shortens the time, as the game does for living entities.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }
    /**
     * Invisibility and sprinting are plain fields here, where the game keeps them as shared flags
     * in the synched data.
     */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_20145_() { return invisible; }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_5833_() { return false; }

    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public Set<String> m_19880_() { return tags; }
    public CompoundTag getPersistentData() { return persistentData; }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- teams and names ----
    @Nullable public Team m_5647_() { return team; }
    public void setTeam(@Nullable Team team) { this.team = team; }
    public boolean m_7307_(Entity other) {
        Team mine = m_5647_();
        return mine != null && mine == other.m_5647_();
    }
    public Component m_7755_() {
        // The default name is a literal type id, where the game gives the type's translatable
        // name.
        return customName != null ? customName : Component.literal(type.getId());
    }
    public void setCustomName(@Nullable Component name) { this.customName = name; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // gameEvent: recorded on the entity.
    public void m_146852_(GameEvent event, @Nullable Entity cause) {
        gameEvents.add(new EmittedGameEvent(event, cause, m_20182_()));
    }

    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6051_() { return m_6060_() && !m_5833_(); }
    public float m_6143_() { return 0.0F; }
    @Nullable public ItemStack m_142340_() { return null; }
    /** The spawn packet that makes a client copy; abstract, as in the game. */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type.getId() + " #" + id + " " + x + ", " + y + ", " + z + "]";
    }
}
