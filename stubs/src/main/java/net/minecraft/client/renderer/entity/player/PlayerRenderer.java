// Stand-in for Minecraft 1.20.1: PlayerRenderer, a player skin's living renderer ("default" or "slim").
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<Player, EntityModel<Player>> {
    private final boolean slim;
    private boolean skipped;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Empty model and no layers; Minecraft's player renderer uses a player model with armour
        // and held-item layers.
        super(context, new EntityModel<Player>() {}, 0.5F);
        this.slim = slim;
    }

    /** Wrapped in RenderPlayerEvent.Pre (cancelled: not drawn) and RenderPlayerEvent.Post. */
    @Override
    public void m_7392_(Player entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        skipped = MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTick, poseStack, buffer, packedLight));
        if (skipped) return;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, this, partialTick, poseStack, buffer, packedLight));
    }

    @Override
    public ResourceLocation m_5478_(Player entity) {
        return new ResourceLocation("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    /** Host: whether the last player asked for was not drawn (RenderPlayerEvent.Pre cancelled). */
    public boolean skippedLast() { return skipped; }

    /** Host: whether this is the slim-armed skin. */
    public boolean slim() { return slim; }
}
