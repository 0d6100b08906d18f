/*
 * Draws the shadow attack entity in two parts: a dark six-sided core and a spinning, tinted flare
 * quad. The core uses blended yaw and pitch, a pulsing scale and one renderFace call per axis
 * direction. The pose is then popped and pushed again so the flare starts from the entity origin,
 * faces the camera and spins with age. vertex is shared by both parts and writes fully lit
 * vertices with a fixed normal.
 */
package talvevio.coreeffects.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import talvevio.coreeffects.entity.ShadowAttackEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ShadowAttackRenderer extends EntityRenderer<ShadowAttackEntity> {
    
    private static final ResourceLocation SHADOW_TEXTURE = new ResourceLocation(
        "coreeffects", "textures/entity/shadow/shadow_missile.png");
    
    private static final ResourceLocation SHADOW_FLARE = new ResourceLocation(
        "coreeffects", "textures/entity/shadow/shadow_flare.png");
    
    public ShadowAttackRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ShadowAttackEntity entity, float entityYaw, float partialTicks,
                      PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        
        poseStack.m_85836_();
        
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
        
        // Gentle pulsing of the core size
        float scale = 0.4F + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.5F) * 0.05F;
        poseStack.m_85841_(scale, scale, scale);
        
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110436_(SHADOW_TEXTURE, 0.0F, 0.0F));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        
        int shadowColor = 0xFF111111;
        // Unpacks the red, green and blue bytes, 17 each for 0xFF111111; the alpha byte is dropped
        // because each vertex passes its own alpha.
        int r = (shadowColor >> 16) & 0xFF;
        int g = (shadowColor >> 8) & 0xFF;
        int b = shadowColor & 0xFF;
        
        // Each face sits 0.8 from the center and spans 1.6, so the core is a 1.6 cube before the
        // pulsing scale, about 0.56 to 0.72 blocks wide.
        renderFace(consumer, matrix, normal, 0, 0, 1, r, g, b, 0.8F);
        renderFace(consumer, matrix, normal, 0, 0, -1, r, g, b, 0.8F);
        renderFace(consumer, matrix, normal, 1, 0, 0, r, g, b, 0.8F);
        renderFace(consumer, matrix, normal, -1, 0, 0, r, g, b, 0.8F);
        renderFace(consumer, matrix, normal, 0, 1, 0, r, g, b, 0.8F);
        renderFace(consumer, matrix, normal, 0, -1, 0, r, g, b, 0.8F);
        
        poseStack.m_85849_();
        
        // Pushed anew after the pop, so the flare does not inherit the core's yaw, pitch or scale.
        poseStack.m_85836_();
        
        // With the same kind of oscillating term, the flare scale stays between 0.2 and 0.4.
        float flareScale = 0.3F + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.8F) * 0.1F;
        poseStack.m_85841_(flareScale, flareScale, flareScale);
        
        // Billboard the flare towards the camera
        poseStack.m_252781_(this.f_114476_.m_253208_());
        
        // The flare quad lies in the x = 0 plane; this fixed 90 degree turn orients it, and the
        // age-based spin of 20 degrees per tick then makes a full turn every 18 ticks.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        float rotation = (entity.f_19797_ + partialTicks) * 20.0F;
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation));
        
        // A second consumer with a different render type, so the flare vertices below go to it and
        // not to the core's buffer.
        consumer = bufferSource.m_6299_(RenderType.m_234335_(SHADOW_FLARE, true));
        pose = poseStack.m_85850_();
        matrix = pose.m_252922_();
        normal = pose.m_252943_();
        
        int flareColor = 0xFF220033;
        int fr = (flareColor >> 16) & 0xFF;
        int fg = (flareColor >> 8) & 0xFF;
        int fb = flareColor & 0xFF;
        
        // Corners at plus or minus 1 in y and z, each with alpha 200 out of 255.
        vertex(consumer, matrix, normal, 0, -1, -1, fr, fg, fb, 200, 0, 1);
        vertex(consumer, matrix, normal, 0, 1, -1, fr, fg, fb, 200, 0, 0);
        vertex(consumer, matrix, normal, 0, 1, 1, fr, fg, fb, 200, 1, 0);
        vertex(consumer, matrix, normal, 0, -1, 1, fr, fg, fb, 200, 1, 1);
        
        poseStack.m_85849_();
        
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, light);
    }
    
    /**
     * Builds one square face centered at normal times size, extending size along two tangents, so
     * with size 0.8 the face is 1.6 wide and 0.8 from the center.
     */
    private void renderFace(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
                           float nx, float ny, float nz, int r, int g, int b, float size) {
        float x = nx * size;
        float y = ny * size;
        float z = nz * size;
        
        Vec3 normalVec = new Vec3(nx, ny, nz);
        Vec3 tangent1;
        Vec3 tangent2;
        
        // Build two tangents spanning the face plane
        if (Math.abs(ny) > 0.9) {
            tangent1 = new Vec3(1, 0, 0);
            tangent2 = new Vec3(0, 0, 1);
        } else {
            tangent1 = new Vec3(0, 1, 0);
            // The first cross product gives a tangent perpendicular to the normal and up; crossing
            // back gives the second one, for example normal (0,0,1) yields tangent2 (-1,0,0) and
            // tangent1 (0,1,0).
            tangent2 = normalVec.m_82537_(tangent1).m_82541_();
            tangent1 = tangent2.m_82537_(normalVec).m_82541_();
        }
        
        // Corners are the face center moved by plus or minus size along each tangent, taken in
        // order around the square.
        Vec3 p1 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(size)).m_82549_(tangent2.m_82490_(-size));
        Vec3 p2 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(size)).m_82549_(tangent2.m_82490_(size));
        Vec3 p3 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(-size)).m_82549_(tangent2.m_82490_(size));
        Vec3 p4 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(-size)).m_82549_(tangent2.m_82490_(-size));
        
        vertex(consumer, matrix, normal, (float)p1.f_82479_, (float)p1.f_82480_, (float)p1.f_82481_, r, g, b, 255, 0, 0);
        vertex(consumer, matrix, normal, (float)p2.f_82479_, (float)p2.f_82480_, (float)p2.f_82481_, r, g, b, 255, 1, 0);
        vertex(consumer, matrix, normal, (float)p3.f_82479_, (float)p3.f_82480_, (float)p3.f_82481_, r, g, b, 255, 1, 1);
        vertex(consumer, matrix, normal, (float)p4.f_82479_, (float)p4.f_82480_, (float)p4.f_82481_, r, g, b, 255, 0, 1);
    }
    
    private void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
                       float x, float y, float z, int r, int g, int b, int a, float u, float v) {
        // Every vertex gets the packed maximum light and a +y normal whatever face it belongs to,
        // so neither part is shaded by world light or face direction.
        consumer.m_252986_(matrix, x, y, z)
            .m_6122_(r, g, b, a)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(0xF000F0)
            .m_252939_(normal, 0, 1, 0)
            .m_5752_();
    }
    
    @Override
    public ResourceLocation m_5478_(ShadowAttackEntity entity) {
        // Only the core texture is reported here, even though the flare is drawn with its own
        // texture.
        return SHADOW_TEXTURE;
    }
}
