// Stand-in for Minecraft 1.20.1: EntityModel, the model type a living renderer and its layers share (no geometry).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {}
}
