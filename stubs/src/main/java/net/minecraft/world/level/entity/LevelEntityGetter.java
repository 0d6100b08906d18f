// Stand-in for Minecraft 1.20.1: LevelEntityGetter, looks up a level's entities by UUID.
package net.minecraft.world.level.entity;

import java.util.UUID;

public interface LevelEntityGetter<T> {
    T m_142694_(UUID uuid);
}
