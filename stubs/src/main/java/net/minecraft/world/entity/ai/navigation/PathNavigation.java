// Stand-in for Minecraft's PathNavigation: records the goal a mob was sent to; no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 goal;
    private double speed;

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() { goal = null; }

    public Vec3 goal() { return goal; }
    public double speed() { return speed; }
    public boolean isDone() { return goal == null; }
}
