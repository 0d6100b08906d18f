// Stand-in for Forge 47: EventPriority, the order listeners run in (HIGHEST first).
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
