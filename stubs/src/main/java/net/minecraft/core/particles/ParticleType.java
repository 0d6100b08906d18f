// Stand-in for Minecraft 1.20.1: ParticleType, a kind of particle with a name.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    public ParticleType(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return name; }
}
