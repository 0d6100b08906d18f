// Stand-in for Minecraft 1.20.1: Level, a dimension's entities, block states, chunks, time, random and what it was asked to show.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_nether"));

    public record Particle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz, int count, double speed) {}
    public record Sound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record EntityEvent(Entity entity, byte id) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int maxBuildHeight;
    private long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        boolean nether = dimension.equals(NETHER);
        this.minBuildHeight = nether ? 0 : -64;
        this.maxBuildHeight = nether ? 256 : 320;
        this.registryAccess = new RegistryAccess();
        DamageTypes.bootstrap(registryAccess.createRegistry(Registries.f_268580_));
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public DamageSources m_269111_() { return damageSources; }
    public MinecraftServer m_7654_() { return null; }

    // ---- entities ----
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6443_(Entity.class, box, e -> e != except);
    }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public LevelEntityGetter<Entity> m_142646_() {
        return uuid -> {
            for (Entity e : entities) if (e.m_20148_().equals(uuid)) return e;
            return null;
        };
    }

    /** Posts EntityJoinLevelEvent; a canceled event keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entities.add(entity);
        return true;
    }

    /** Host: puts an entity in the level without any event (players moving between levels). */
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    /** Host: takes an entity out of the level. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Host: the live entity list, in joining order. */
    public List<Entity> entityList() { return Collections.unmodifiableList(entities); }

    // ---- what the level shows ----
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        // Kept in particles for the host to read, as sounds and entity events are below; unlike
        // Minecraft, nothing is spawned, played or sent to players.
        particles.add(new Particle(type, x, y, z, dx, dy, dz, 1, 0.0));
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_7605_(Entity entity, byte id) {
        entityEvents.add(new EntityEvent(entity, id));
    }

    // ---- blocks and chunks ----
    public BlockState m_8055_(BlockPos pos) {
        return chunkAt(pos).getBlockState(pos);
    }

    /** Host: the fluid at a position, from its block state. */
    public FluidState getFluidState(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * The flags are ignored: unlike Minecraft, where they ask for neighbour updates and client
     * syncing, only the stored state changes here, and block entities stay as they are.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46805_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        chunkAt(pos).setBlockState(pos, state);
        return true;
    }

    public int m_141937_() { return minBuildHeight; }
    /** Host: one above the highest buildable y. */
    public int maxBuildHeight() { return maxBuildHeight; }

    /** All chunks are loaded; only heights outside the build range are not. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= minBuildHeight && pos.m_123342_() < maxBuildHeight;
    }

    /**
     * Always true, unlike Minecraft, which answers true only for a loaded chunk.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    /**
     * Makes an empty chunk on first request, unlike Minecraft, which loads or generates its
     * contents.
     */
    public LevelChunk m_6325_(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), LevelChunk::new);
    }

    private LevelChunk chunkAt(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** Host: places a block entity in its chunk. */
    public void setBlockEntity(BlockEntity be) {
        chunkAt(be.m_58899_()).setBlockEntity(be);
    }

    // ---- ticking ----
    /** Host: game time + 1, every entity of this level ticks, removed entities leave. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e.m_9236_() != this || !entities.contains(e)) continue;
            tickEntity(e);
        }
        entities.removeIf(Entity::m_213877_);
    }

    protected void tickEntity(Entity e) {
        e.f_19790_ = e.m_20185_();
        e.f_19791_ = e.m_20186_();
        e.f_19792_ = e.m_20189_();
        e.f_19859_ = e.m_146908_();
        e.f_19860_ = e.m_146909_();
        e.f_19797_++;
        if (e instanceof Player p) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            e.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        } else {
            e.m_8119_();
        }
    }
}
