// Stand-in for Minecraft 1.20.1: BlockPos, an integer block position (packable into a long).
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private static final int X_SHIFT = Y_BITS + XZ_BITS, Z_SHIFT = Y_BITS;

    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static BlockPos containing(Vec3 v) { return containing(v.f_82479_, v.f_82480_, v.f_82481_); }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public long m_121878_() {
        return ((long) x & XZ_MASK) << X_SHIFT | ((long) y & Y_MASK) | ((long) z & XZ_MASK) << Z_SHIFT;
    }
    public static BlockPos m_122022_(long packed) {
        int px = (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    // host-only helpers
    public BlockPos above() { return m_7918_(0, 1, 0); }
    /**
     * This stub returns a new copy each time, while Minecraft's BlockPos.immutable returns the
     * same object.
     */
    public BlockPos immutable() { return new BlockPos(x, y, z); }
    public Vec3 getCenter() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    /** A BlockPos whose coordinates can be changed in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        @Override public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
