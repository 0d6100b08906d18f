// Stand-in for Minecraft 1.20.1: Brain, the memories a mob holds.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    // eraseMemory
    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    // Host: stores a memory (null erases it).
    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        if (value == null) {
            memories.remove(type);
        } else {
            memories.put(type, value);
        }
    }

    // Host: the stored memory, if any.
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        // An unregistered type gives empty here; Minecraft throws.
        return Optional.ofNullable((U) memories.get(type));
    }
}
