// Stand-in for Minecraft 1.20.1: MobEffectInstance, one active effect with its duration, amplifier and flags.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    // Host: a copy (a potion gives copies of its instances; the client mirrors effects).
    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    // getEffect
    public MobEffect m_19544_() {
        return effect;
    }

    // getDuration
    public int m_19557_() {
        return duration;
    }

    // getAmplifier
    public int m_19564_() {
        return amplifier;
    }

    // Host: merges a new instance of the same effect: a stronger one replaces amplifier and duration,
    // an equal one that lasts longer replaces the duration; changed flags are taken over. Returns whether anything changed.
    public boolean update(MobEffectInstance other) {
        if (other.effect != effect) {
            throw new IllegalArgumentException("update with a different effect");
        }
        boolean changed = false;
        // A weaker instance that outlasts this one is dropped; the game keeps it hidden and
        // restores it when this one runs out.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    // Host: one tick passes; the duration drops by one.
    public void tickDown() {
        if (duration > 0) {
            duration--;
        }
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", duration " + duration;
    }
}
