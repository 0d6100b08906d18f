// Stand-in for Minecraft 1.20.1: SynchedEntityData, an entity's values that are kept in step on clients.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per entity class (ids continue from the nearest superclass). */
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_IDS.containsKey(owner)) {
            id = LAST_IDS.get(owner) + 1;
        } else {
            int last = -1;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) { last = LAST_IDS.get(c); break; }
            }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // This stub refuses only duplicates, while Minecraft's define also rejects ids above 254
        // and unregistered serializers.
        if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        values.put(key.getId(), value);
        accessors.put(key.getId(), key);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data accessor " + key + " for " + entity);
        return (T) values.get(key.getId());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data accessor " + key + " for " + entity);
        // On a change this stub calls no onSyncedDataUpdated hook on the entity and sets no
        // per-slot dirty flag, unlike Minecraft.
        if (!java.util.Objects.equals(values.get(key.getId()), value)) {
            values.put(key.getId(), value);
            dirty = true;
        }
    }

    // host-only helpers
    public boolean isDirty() { return dirty; }
    /** Copies every value defined on both sides from other (the client copy keeping in step). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyFrom(SynchedEntityData other) {
        for (Map.Entry<Integer, Object> e : other.values.entrySet()) {
            if (values.containsKey(e.getKey())) {
                EntityDataAccessor a = other.accessors.get(e.getKey());
                values.put(e.getKey(), a.getSerializer().copy(e.getValue()));
            }
        }
        other.dirty = false;
    }
    public Map<Integer, Object> values() { return java.util.Collections.unmodifiableMap(values); }
}
