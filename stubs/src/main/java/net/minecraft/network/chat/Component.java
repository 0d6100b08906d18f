// Stand-in for Minecraft 1.20.1: Component, a piece of text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Component() {
            @Override public String getString() { return text; }
            @Override public String toString() { return text; }
            // Compares the text only, while Minecraft also compares style and siblings.
            @Override public boolean equals(Object o) { return o instanceof Component c && c.getString().equals(text); }
            @Override public int hashCode() { return text.hashCode(); }
        };
    }
}
