// Stand-in for Minecraft's Vec3: an immutable 3D vector with the members the mod calls.
package net.minecraft.world.phys;

/**
 * No equals or hashCode here, so two Vec3 with the same coordinates are unequal, unlike
 * Minecraft's Vec3, which compares coordinates.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.f_82479_, -o.f_82480_, -o.f_82481_); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }

    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? ZERO : m_82490_(1 / len);
    }

    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_82556_() { return m_82526_(this); }
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }
    public double m_82557_(Vec3 o) { return m_82546_(o).m_82556_(); }
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_,
                f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    public Vec3 m_165921_(Vec3 to, double t) { return m_82549_(to.m_82546_(this).m_82490_(t)); }

    @Override
    public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
