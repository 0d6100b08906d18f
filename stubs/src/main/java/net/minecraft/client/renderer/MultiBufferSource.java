// Stand-in for Minecraft 1.20.1: MultiBufferSource, hands out a vertex buffer per render type; BufferSource records every vertex.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One finished vertex: transformed position, colour, uv, overlay, light and transformed normal. */
    record Vertex(RenderType type, float x, float y, float z, int r, int g, int b, int a,
                  float u, float v, int overlay, int light, float nx, float ny, float nz) {}

    /** Host: a buffer source that keeps every vertex drawn into it, in order. */
    final class BufferSource implements MultiBufferSource {
        private final List<Vertex> vertices = new ArrayList<>();
        private final List<RenderType> requested = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each call gives a fresh builder, while Minecraft's BufferSource reuses one builder
            // per render type within a batch.
            requested.add(type);
            return new Builder(type);
        }

        /** Host: every finished vertex. */
        public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }

        /** Host: every render type asked for, in order. */
        public List<RenderType> requested() { return Collections.unmodifiableList(requested); }

        private final class Builder implements VertexConsumer {
            private final RenderType type;
            private float x, y, z, u, v, nx, ny, nz;
            private int r = 255, g = 255, b = 255, a = 255, overlay, light;
            private boolean started;

            Builder(RenderType type) { this.type = type; }

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float px, float py, float pz) {
                Vector4f p = matrix.transform(new Vector4f(px, py, pz, 1.0F));
                x = p.x; y = p.y; z = p.z;
                started = true;
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int r, int g, int b, int a) {
                this.r = r; this.g = g; this.b = b; this.a = a;
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }

            @Override
            public VertexConsumer m_86008_(int overlay) { this.overlay = overlay; return this; }

            @Override
            public VertexConsumer m_85969_(int light) { this.light = light; return this; }

            @Override
            public VertexConsumer m_252939_(Matrix3f matrix, float px, float py, float pz) {
                Vector3f n = matrix.transform(new Vector3f(px, py, pz));
                nx = n.x; ny = n.y; nz = n.z;
                return this;
            }

            @Override
            public void m_5752_() {
                if (!started) throw new IllegalStateException("endVertex without a position");
                vertices.add(new Vertex(type, x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
                started = false;
            }
        }
    }
}
