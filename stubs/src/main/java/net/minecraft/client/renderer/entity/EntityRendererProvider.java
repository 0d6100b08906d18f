// Stand-in for Minecraft 1.20.1: EntityRendererProvider, makes an entity renderer from the renderers' shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Host: builds the renderer. */
    EntityRenderer<T> create(Context context);

    /**
     * This stub's context holds only the entity dispatcher, item and block renderers and font,
     * while Minecraft's also carries the entity model set, resource manager and in-hand item
     * renderer.
     */
    final class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                       BlockRenderDispatcher blockRenderDispatcher, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.font = font;
        }

        public EntityRenderDispatcher entityRenderDispatcher() { return entityRenderDispatcher; }
        public ItemRenderer itemRenderer() { return itemRenderer; }
        public BlockRenderDispatcher blockRenderDispatcher() { return blockRenderDispatcher; }
        public Font font() { return font; }
    }
}
