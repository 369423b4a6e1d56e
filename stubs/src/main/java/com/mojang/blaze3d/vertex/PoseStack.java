// Stand-in for Mojang's PoseStack: a stack of pose and normal matrices on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }
    public void m_85849_() { stack.removeLast(); }
    public Pose m_85850_() { return last(); }

    private Pose last() { return stack.getLast(); }

    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // A negative uniform scale leaves the normal matrix unflipped in this stub, unlike
        // Minecraft's PoseStack, which flips it.
        if (x != y || y != z) last().normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void m_252781_(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }
}
