// Stand-in for Minecraft 1.20.1: RandomSource, a seeded source of random numbers.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    public static RandomSource create() { return new RandomSource(new Random()); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }

    // host-only helpers
    public void setSeed(long seed) { random.setSeed(seed); }
    public double nextGaussian() { return random.nextGaussian(); }
}
