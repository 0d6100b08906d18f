// Stand-in for Minecraft 1.20.1: Team, a named scoreboard team with its friendly-fire rule.
package net.minecraft.world.scores;

public class Team {
    private final String name;
    private boolean allowFriendlyFire = true;

    public Team(String name) { this.name = name; }

    public boolean m_6260_() { return allowFriendlyFire; }

    // host-only helpers
    public void setAllowFriendlyFire(boolean allow) { this.allowFriendlyFire = allow; }
    public String getName() { return name; }
    public boolean isAlliedTo(Team other) { return this == other; }
    @Override public String toString() { return "Team{" + name + "}"; }
}
