// Stand-in for Minecraft 1.20.1: EntityType, an entity kind with its factory, category and size.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An entity kind built through a chained Builder, holding its factory, category, size, tracking
 * range, update interval and id; create hands the level to the factory.
 */
public class EntityType<T extends Entity> {
    // Host: vanilla types the host and tests need.
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_(
            (type, level) -> new Player(level, UUID.randomUUID(), "Player"), MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("minecraft:player");
    public static final EntityType<Monster> ZOMBIE = Builder.<Monster>m_20704_(Monster::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.95F).m_20702_(8).m_20717_(3).m_20712_("minecraft:zombie");
    public static final EntityType<TamableAnimal> WOLF = Builder.<TamableAnimal>m_20704_(TamableAnimal::new, MobCategory.CREATURE)
            .m_20699_(0.6F, 0.85F).m_20702_(10).m_20717_(3).m_20712_("minecraft:wolf");
    public static final EntityType<Arrow> ARROW = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("minecraft:arrow");

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String id;
    private Holder.Reference<EntityType<?>> holder;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height,
                       int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.id = id;
    }

    // builtInRegistryHolder: keyed by the registry name (ForgeRegistries.ENTITY_TYPES), else the built id.
    public Holder.Reference<EntityType<?>> m_204041_() {
        // The holder is made and cached on the first call here, while in the game it is made when
        // the type is constructed.
        if (holder == null) {
            ResourceLocation name = ForgeRegistries.ENTITY_TYPES.getKey(this);
            if (name == null) name = new ResourceLocation(id);
            holder = new Holder.Reference<>(ResourceKey.create(Registries.ENTITY_TYPE, name), this);
        }
        return holder;
    }

    // Host: a new entity of this type in the level, made by the factory.
    public T create(Level level) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getId() { return id; }

    @Override
    public String toString() {
        return id;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // clientTrackingRange
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        // updateInterval
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        // build
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange, updateInterval, id);
        }
    }
}
