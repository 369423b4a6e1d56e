// Stand-in for Minecraft's DustColorTransitionOptions: dust fading from one colour to another.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptions {
    public final Vector3f toColor;

    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) {
        super(from, scale);
        this.toColor = to;
    }
}
