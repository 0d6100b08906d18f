/*
 * Draws the blade slash entity as one textured, fully lit quad turned to its direction of travel.
 * m_7392_ derives yaw and pitch from the velocity, or from the look direction when the entity is
 * nearly still, rotates and scales the pose, writes four corners through vertex, and restores the
 * pose before handing off to the base renderer.
 */
package talvevio.coreeffects.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import talvevio.coreeffects.entity.BladeSlashEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BladeSlashRenderer extends EntityRenderer<BladeSlashEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("coreeffects", "textures/entity/blade_slash.png");
    private static final float SIZE = 2.0F;
    /**
     * Packed block and sky light at their maximum, given to every vertex so the quad ignores world
     * lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public BladeSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BladeSlashEntity entity,
                       float entityYaw,
                       float partialTicks,
                       PoseStack poseStack,
                       MultiBufferSource buffer,
                       int packedLight) {

        poseStack.m_85836_();

        // Fall back to the look direction when the entity is nearly stationary
        Vec3 v = entity.m_20184_();
        // A squared length below 1e-4, that is a speed under 0.01, counts as stationary.
        if (v.m_82556_() < 1.0E-4) {
            v = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
        }

        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        double length = Math.sqrt(x * x + y * y + z * z);

        // atan2(z, x) gives the heading in the horizontal plane; for motion along +x that is 0, so
        // yaw becomes -90.
        float yaw = (float)Math.toDegrees(Math.atan2(z, x)) - 90.0F;
        // Dividing y by the length keeps the asin argument within -1 to 1; straight downward
        // motion gives a pitch of 90 degrees.
        float pitch = (float)Math.toDegrees(Math.asin(-y / length));

        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw - 90.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));

        // A fixed 25 degree tilt, then scaling by SIZE turns the 1 by 0.3 quad below into 2 by 0.6
        // blocks.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(25.0F));
        poseStack.m_85841_(SIZE, SIZE, SIZE);

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat = pose.m_252922_();
        Matrix3f nor = pose.m_252943_();

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        float u0 = 0.0F, u1 = 1.0F;
        float v0 = 0.0F, v1 = 1.0F;

        // Corners run bottom-left, bottom-right, top-right, top-left, mapping the whole texture
        // with v = 1 on the lower edge.
        vertex(vc, mat, nor, FULL_BRIGHT, -0.5F, -0.15F, u0, v1);
        vertex(vc, mat, nor, FULL_BRIGHT, 0.5F, -0.15F, u1, v1);
        vertex(vc, mat, nor, FULL_BRIGHT, 0.5F, 0.15F, u1, v0);
        vertex(vc, mat, nor, FULL_BRIGHT, -0.5F, 0.15F, u0, v0);

        // Popped before the base call so the base renderer gets the pose as it was passed in.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Writes one corner at z = 0 in quad space with opaque white color, the given UV and light, no
     * overlay and a +z normal transformed by the pose.
     */
    private static void vertex(VertexConsumer vc, Matrix4f mat, Matrix3f nor, int light,
                               float x, float y, float u, float v) {
        vc.m_252986_(mat, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(nor, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BladeSlashEntity entity) {
        return TEXTURE;
    }
}
