// Stand-in for Minecraft 1.20.1: ResourceLocation, a namespace:path id.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException; the game throws ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }
    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) { this(nsOf(id), pathOf(id)); }

    /**
     * A leading ':' gives an empty namespace, which throws; the game uses minecraft instead.
     */
    private static String nsOf(String id) { int i = id.indexOf(':'); return i < 0 ? "minecraft" : id.substring(0, i); }
    private static String pathOf(String id) { int i = id.indexOf(':'); return i < 0 ? id : id.substring(i + 1); }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
