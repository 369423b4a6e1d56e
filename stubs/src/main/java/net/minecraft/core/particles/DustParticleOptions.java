// Stand-in for Minecraft's DustParticleOptions: coloured dust of a given scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public final Vector3f color;
    public final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
