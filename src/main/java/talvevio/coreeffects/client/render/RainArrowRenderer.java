/*
 * Draws the rain arrow entity as two crossed textured quads using the vanilla arrow texture.
 * m_7392_ blends yaw and pitch between the previous and current tick, turns and enlarges the pose,
 * then calls renderArrowPlane twice with a 90 degree turn between the calls. renderArrowPlane
 * reads the top of the pose stack each time, which is how the second plane picks up that turn.
 */
package talvevio.coreeffects.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import talvevio.coreeffects.entity.RainArrowEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class RainArrowRenderer extends EntityRenderer<RainArrowEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png");

    public RainArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(RainArrowEntity entity, float entityYaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        // Blends from the previous tick's angle to the current one by partialTicks; at 0.5 between
        // 10 and 20 it gives 15, so the arrow turns smoothly between ticks.
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        pose.m_252781_(Axis.f_252436_.m_252977_(yaw - 90.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(pitch));
        // A scale of 1.2 makes each 1.4 by 0.18 plane 1.68 by 0.216 blocks.
        pose.m_85841_(1.2F, 1.2F, 1.2F);

        // Both planes share one consumer; the second only differs by the rotation applied between
        // the calls. The type does not cull back faces, so each plane shows from both sides.
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        renderArrowPlane(pose, vc, packedLight);

        // Second plane crossed at a right angle to the first
        pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        renderArrowPlane(pose, vc, packedLight);

        // Popped before the base call so the base renderer gets the pose as it was passed in.
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    /**
     * Emits one quad in the current pose's x/y plane, 1.4 long and 0.18 tall before scaling,
     * mapping the whole texture in opaque white with full-texture UVs, no overlay, the given light
     * and a +z normal.
     */
    private void renderArrowPlane(PoseStack pose, VertexConsumer vc, int light) {
        PoseStack.Pose last = pose.m_85850_();
        float x0 = -0.7F, x1 = 0.7F, y0 = -0.09F, y1 = 0.09F;
        vc.m_252986_(last.m_252922_(), x0, y0, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(last.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
        vc.m_252986_(last.m_252922_(), x1, y0, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(last.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
        vc.m_252986_(last.m_252922_(), x1, y1, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(last.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
        vc.m_252986_(last.m_252922_(), x0, y1, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(last.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(RainArrowEntity entity) {
        return TEXTURE;
    }
}
