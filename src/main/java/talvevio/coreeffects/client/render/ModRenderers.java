/*
 * Registers client-side rendering on the mod event bus, and only in the client dist. One handler
 * binds each of the three mod entity types to a renderer constructor. The other adds a
 * DoomedTntLayer to every player skin renderer and to the renderer of each entity type that the
 * event returns as a living renderer. Neither handler keeps any state.
 */
package talvevio.coreeffects.client.render;

import talvevio.coreeffects.registry.ModEntities;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the renderers of the mod's entities and puts the Doomed TNT layer on every player
 * skin and every living entity renderer.
 */
@Mod.EventBusSubscriber(modid = "coreeffects", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModRenderers {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Constructor references act as renderer factories, so this only records which factory
        // belongs to which type.
        event.registerEntityRenderer(ModEntities.BLADE_SLASH.get(), BladeSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.RAIN_ARROW.get(), RainArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_ATTACK.get(), ShadowAttackRenderer::new);
    }

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Each skin renderer gets its own layer instance, built with the renderer it is added to.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<Player, EntityModel<Player>> renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new DoomedTntLayer<>(renderer));
            }
        }
        // Non-living types have no living renderer and are skipped.
        for (EntityType<?> type : event.getEntityTypes()) {
            // The cast to a living type is unchecked and never verified here; the annotation on
            // the method silences the warning, and the null check below is what keeps wrong types
            // out.
            LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> renderer =
                    event.getRenderer((EntityType<? extends LivingEntity>) type);
            if (renderer != null) {
                renderer.m_115326_(new DoomedTntLayer<>(renderer));
            }
        }
    }
}
