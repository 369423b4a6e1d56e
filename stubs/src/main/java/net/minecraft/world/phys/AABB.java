// Stand-in for Minecraft's AABB: an axis-aligned box with move, inflate, intersects and segment clip.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public AABB m_82386_(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public AABB m_82400_(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** The point where the segment from a to b first enters this box, if it does (a start inside gives no hit). */
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double enter = 0, exit = 1;
        boolean entered = false;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (from[i] < lo[i] || from[i] > hi[i]) return Optional.empty();
                continue;
            }
            // Bounds here are exact; Minecraft's clip tests each face the segment heads toward and
            // accepts points up to 1.0E-7 outside that face's edges.
            double t1 = (lo[i] - from[i]) / d[i], t2 = (hi[i] - from[i]) / d[i];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > enter) { enter = near; entered = true; }
            exit = Math.min(exit, far);
        }
        if (!entered || enter > exit) return Optional.empty();
        return Optional.of(a.m_165921_(b, enter));
    }
}
