// Stand-in for Minecraft's MultiBufferSource, with a BufferSource that logs each vertex per RenderType.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One finished vertex: position after the pose matrix, and colour. */
    record Vertex(Vector3f pos, int r, int g, int b, int a) {}

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // This source only records vertices per render type and never draws them; there is no
            // endBatch as in Minecraft's BufferSource.
            List<Vertex> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private Vector3f pos;
                private int[] rgba = {255, 255, 255, 255};

                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    pos = pose.transformPosition(new Vector3f(x, y, z));
                    return this;
                }

                public VertexConsumer m_6122_(int r, int g, int b, int a) {
                    rgba = new int[]{r, g, b, a};
                    return this;
                }

                // Texture coordinates, overlay, light and normal are discarded, unlike a real
                // BufferBuilder, which writes them into the vertex data; only position and colour
                // reach the log.
                public VertexConsumer m_7421_(float u, float v) { return this; }
                public VertexConsumer m_86008_(int overlay) { return this; }
                public VertexConsumer m_85969_(int light) { return this; }
                public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

                public void m_5752_() { out.add(new Vertex(pos, rgba[0], rgba[1], rgba[2], rgba[3])); }
            };
        }
    }
}
