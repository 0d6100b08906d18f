// Stand-in for Minecraft 1.20.1: BlockRenderDispatcher, records each single block it is asked to draw.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    /** One drawn block: its state, the pose matrix, buffer, light and overlay. */
    public record Drawn(BlockState state, Matrix4f pose, MultiBufferSource buffer, int light, int overlay) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        // Only recorded; no vertices reach the buffer, unlike Minecraft.
        drawn.add(new Drawn(state, new Matrix4f(poseStack.m_85850_().m_252922_()), buffer, light, overlay));
    }

    /** Host: every block drawn since the last clear. */
    public List<Drawn> drawn() { return Collections.unmodifiableList(drawn); }

    /** Host: forgets what was drawn. */
    public void clear() { drawn.clear(); }
}
