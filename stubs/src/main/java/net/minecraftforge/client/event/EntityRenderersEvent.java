// Stand-in for Forge 47: EntityRenderersEvent, the mod-bus events where a mod registers entity renderers and adds layers.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {}

    /** Keeps each provider in the client's entity render dispatcher. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers() {}

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            EntityRenderDispatcher.get().registerProvider(entityType, provider);
        }
    }

    /** Fired once the renderers are built (constructing it builds them); gives the skins' and living renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher = EntityRenderDispatcher.get();

        public AddLayers() {
            dispatcher.buildRenderers();
        }

        public Set<String> getSkins() {
            return Collections.unmodifiableSet(dispatcher.skins().keySet());
        }

        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> R getSkin(String skinName) {
            return (R) dispatcher.skins().get(skinName);
        }

        public Set<EntityType<?>> getEntityTypes() {
            return Collections.unmodifiableSet(new LinkedHashSet<>(dispatcher.renderers().keySet()));
        }

        /** The living renderer of a type, or null when its renderer is not a living one. */
        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(EntityType<? extends T> entityType) {
            EntityRenderer<?> r = dispatcher.renderers().get(entityType);
            return r instanceof LivingEntityRenderer ? (R) r : null;
        }

        public EntityRendererProvider.Context getContext() {
            return dispatcher.context();
        }
    }
}
