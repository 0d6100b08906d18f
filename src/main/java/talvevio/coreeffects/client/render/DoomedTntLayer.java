/*
 * Render layer that draws a small spinning TNT block above any living entity carrying the DOOMED
 * effect, on the client side only. The pose is flipped, moved by the entity's height, scaled to
 * half size and turned about the block's center by the entity's age plus partial ticks before the
 * block renderer draws it.
 */
package talvevio.coreeffects.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import talvevio.coreeffects.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class DoomedTntLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private static final BlockState TNT_STATE = Blocks.f_50077_.m_49966_();
    private static final float TNT_SCALE = 0.5F;
    private static final double TNT_HEIGHT_OFFSET = -0.95;

    public DoomedTntLayer(LivingEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Drawing only happens when the entity's level is the client one.
        if (!entity.m_9236_().m_5776_()) {
            return;
        }

        // No DOOMED effect instance means nothing to draw.
        if (entity.m_21124_(ModEffects.DOOMED.get()) == null) {
            return;
        }

        poseStack.m_85836_();

        // Model space is upside down, flip before placing the block above the head
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));

        // The -0.25 on x and z centers the block, which is 0.5 wide after scaling; the height plus
        // -0.95, after the flip, sets how far above the head it sits.
        poseStack.m_85837_(-0.25, entity.m_20206_() + TNT_HEIGHT_OFFSET, -0.25);

        poseStack.m_85841_(TNT_SCALE, TNT_SCALE, TNT_SCALE);

        // Partial ticks keep the spin smooth between ticks; at 4 degrees per tick one full turn
        // takes 90 ticks.
        float time = (entity.f_19797_ + partialTicks);
        float spinSpeed = 4.0F;

        // Spin around the block's own center
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(time * spinSpeed));
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();

        // 15728880 is the same packed maximum light as 0xF000F0, so the block is drawn fully lit.
        blockRenderer.m_110912_(
                TNT_STATE,
                poseStack,
                bufferSource,
                15728880,
                OverlayTexture.f_118083_
        );

        poseStack.m_85849_();
    }
}
