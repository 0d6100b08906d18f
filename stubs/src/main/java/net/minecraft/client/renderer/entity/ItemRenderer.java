// Stand-in for Minecraft 1.20.1: ItemRenderer, records each item it is asked to draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    /** One drawn item: the stack, how it is shown, light, overlay and the pose matrix it was drawn with. */
    public record Drawn(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose,
                        MultiBufferSource buffer, Level level, int seed) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        // Records a copy of the pose instead of drawing vertices, unlike Minecraft.
        drawn.add(new Drawn(stack, context, light, overlay, new Matrix4f(poseStack.m_85850_().m_252922_()), buffer, level, seed));
    }

    /** Host: every item drawn since the last clear. */
    public List<Drawn> drawn() { return Collections.unmodifiableList(drawn); }

    /** Host: forgets what was drawn. */
    public void clear() { drawn.clear(); }
}
