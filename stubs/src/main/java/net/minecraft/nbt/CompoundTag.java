// Stand-in for Minecraft 1.20.1: CompoundTag, named values (a missing key reads as 0 or false).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public void m_128405_(String key, int v) { values.put(key, v); }
    /**
     * Reading a float or double as an int truncates toward zero here (-1.5 gives -1), while
     * Minecraft's float and double tags floor (-2).
     */
    public int m_128451_(String key) { return number(key).intValue(); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    /**
     * This stub keeps the UUID object itself, while Minecraft stores it as four ints.
     */
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public UUID m_128342_(String key) {
        Object v = values.get(key);
        if (!(v instanceof UUID u)) throw new IllegalArgumentException("Expected UUID at " + key + ", got " + v);
        return u;
    }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    // host-only helpers
    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean isEmpty() { return values.isEmpty(); }
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); c.values.putAll(values); return c; }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
