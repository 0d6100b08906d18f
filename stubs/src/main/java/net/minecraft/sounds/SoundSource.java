// Stand-in for Minecraft 1.20.1: SoundSource, the category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * The game also has MUSIC, RECORDS, WEATHER and VOICE, so ordinals differ.
     */
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
