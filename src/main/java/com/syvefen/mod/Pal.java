/*
 * Builds dust particle options once, as static constants shared by callers. There are ten
 * single-color dusts, each made by dust from an RGB color and a size. There are also four
 * transitions, each fading from a start color to an end color. rainbow instead makes a new pastel
 * dust for whatever hue it is given on each call.
 */
package com.syvefen.mod;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

/**
 * Shared dust particle colors and color transitions.
 */
public final class Pal {
    private Pal() {
    }

    private static DustParticleOptions dust(float r, float g, float b, float s) {
        return new DustParticleOptions(new Vector3f(r, g, b), s);
    }

    /**
     * The last argument is particle size; VOID and BLACK use the largest sizes, 1.8 and 2.0.
     */
    public static final DustParticleOptions YELLOW = dust(0.96f, 0.92f, 0.55f, 1.7f);
    public static final DustParticleOptions CREAM = dust(1.00f, 0.97f, 0.80f, 1.4f);
    public static final DustParticleOptions PINK = dust(1.00f, 0.72f, 0.88f, 1.5f);
    public static final DustParticleOptions BLUE = dust(0.62f, 0.82f, 1.00f, 1.5f);
    public static final DustParticleOptions LAVENDER = dust(0.76f, 0.66f, 1.00f, 1.5f);
    public static final DustParticleOptions MINT = dust(0.70f, 1.00f, 0.85f, 1.5f);
    public static final DustParticleOptions VOID = dust(0.28f, 0.12f, 0.42f, 1.8f);
    public static final DustParticleOptions BLACK = dust(0.04f, 0.02f, 0.07f, 2.0f);
    public static final DustParticleOptions WHITE = dust(1.0f, 1.0f, 1.0f, 1.5f);
    public static final DustParticleOptions GRAY = dust(0.6f, 0.6f, 0.62f, 1.4f);

    /**
     * Starts at the same pink as PINK and fades to the blue of BLUE.
     */
    public static final DustColorTransitionOptions DREAM = new DustColorTransitionOptions(
            new Vector3f(1.0f, 0.72f, 0.88f), new Vector3f(0.62f, 0.82f, 1.0f), 1.6f);
    /**
     * Fades from the YELLOW color to pure white.
     */
    public static final DustColorTransitionOptions HAZE = new DustColorTransitionOptions(
            new Vector3f(0.96f, 0.92f, 0.55f), new Vector3f(1.0f, 1.0f, 1.0f), 1.6f);
    public static final DustColorTransitionOptions DREAD = new DustColorTransitionOptions(
            new Vector3f(0.45f, 0.2f, 0.65f), new Vector3f(0.03f, 0.02f, 0.05f), 1.8f);
    public static final DustColorTransitionOptions AURORA = new DustColorTransitionOptions(
            new Vector3f(0.5f, 1.0f, 0.8f), new Vector3f(0.8f, 0.5f, 1.0f), 1.7f);

    /**
     * Pastel dust at the given hue, for rainbow trails.
     */
    public static DustParticleOptions rainbow(float h) {
        // As in Modes.hsv, the hue is wrapped to its fractional part, so 1.25 and 0.25 match.
        // Saturation stays at 0.55 and value at 1.0, which keeps every hue pastel.
        int c = Mth.m_14169_(h - (float) Math.floor(h), 0.55f, 1.0f);
        // The packed int is split into red, green and blue from 0 to 1, and the size stays 1.4 for
        // every hue.
        return dust(((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f, 1.4f);
    }
}
