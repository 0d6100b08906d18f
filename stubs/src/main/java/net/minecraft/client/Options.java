// Stand-in for Minecraft 1.20.1: Options, the client's settings the mod reads (hidden GUI, attack key).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92096_ = new KeyMapping("key.attack");
    /** Host: third-person camera, in which the local player is drawn too. */
    public boolean thirdPersonView;
}
