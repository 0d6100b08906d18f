package talvevio.coreeffects.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A generic cooldown manager for animation cooldowns, abilities, etc.
 * Tracks cooldowns using game ticks and automatically handles expiration.
 *
 * @param <K> The type of key used to identify cooldowns (e.g., String, UUID, Identifier)
 */
public class CooldownManager<K> {

    /**
     * Not synchronized; use from a single thread.
     */
    private final Map<K, Long> cooldowns = new HashMap<>(16);

    /**
     * Starts a cooldown for the given key.
     *
     * @param key The identifier for this cooldown
     * @param currentTick The current game tick
     * @param durationTicks How many ticks until the cooldown expires
     */
    public void startCooldown(K key, long currentTick, long durationTicks) {
        // Restarting a key overwrites its previous expiry rather than extending it.
        cooldowns.put(key, currentTick + durationTicks);
    }

    /**
     * Checks if a cooldown is currently active.
     *
     * @param key The identifier to check
     * @param currentTick The current game tick
     * @return true if the cooldown is still active, false otherwise
     */
    public boolean isOnCooldown(K key, long currentTick) {
        Long expireAt = cooldowns.get(key);
        if (expireAt == null) return false;

        // Expiry is inclusive: at exactly the stored tick the cooldown is over, and the stale
        // entry is dropped on read.
        if (expireAt <= currentTick) {
            cooldowns.remove(key);
            return false;
        }

        return true;
    }

    /**
     * Gets the remaining cooldown time in ticks.
     *
     * @param key The identifier to check
     * @param currentTick The current game tick
     * @return Remaining ticks, or 0 if not on cooldown
     */
    public long getRemainingTicks(K key, long currentTick) {
        Long expireAt = cooldowns.get(key);
        if (expireAt == null) return 0;

        // Started at tick 100 for 20 ticks, at tick 110 this returns 10.
        long remaining = expireAt - currentTick;
        if (remaining <= 0) {
            cooldowns.remove(key);
            return 0;
        }

        return remaining;
    }

    /**
     * Manually clears a specific cooldown.
     */
    public void clearCooldown(K key) {
        cooldowns.remove(key);
    }

    /**
     * Clears all active cooldowns.
     */
    public void clearAll() {
        cooldowns.clear();
    }

    /**
     * Checks if the manager has no active cooldowns.
     */
    public boolean isEmpty() {
        return cooldowns.isEmpty();
    }

    /**
     * Gets the number of active cooldowns.
     */
    public int size() {
        return cooldowns.size();
    }

    /**
     * Removes all expired cooldowns.
     * Call this periodically for memory cleanup.
     */
    public void removeExpired(long currentTick) {
        removeExpired(currentTick, null);
    }

    /**
     * Removes all expired cooldowns and optionally notifies a listener.
     */
    public void removeExpired(long currentTick, Consumer<K> expiredKeyConsumer) {
        // Uses the iterator's remove so entries can be dropped mid-loop without a concurrent
        // modification error.
        Iterator<Map.Entry<K, Long>> iterator = cooldowns.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<K, Long> entry = iterator.next();
            if (entry.getValue() <= currentTick) {
                K key = entry.getKey();
                iterator.remove();
                if (expiredKeyConsumer != null) {
                    // Listener runs after the entry is already gone, so it sees the key as not on
                    // cooldown.
                    expiredKeyConsumer.accept(key);
                }
            }
        }
    }
}
