/*
 * Holds the int ids of six worlds and maps each id to a tint given as three floats from 0 to 1.
 * rgb returns fixed colors for four ids. LIMINAL, WONDER and any unknown id get colors from hsv
 * that change with t.
 */
package com.syvefen.mod;

import net.minecraft.util.Mth;

/**
 * Ids of the six worlds and their particle tints.
 */
public final class Modes {
    public static final int DREAM = 0, LIMINAL = 1, CREATION = 2, REALITY = 3, NIGHTMARE = 4, WONDER = 5;

    private Modes() {}

    public static float[] hsv(float h, float s, float v) {
        // Only the fractional part of h is passed on, so 2.3 and 0.3 give the same color. The
        // packed int c is split into bits 16-23, 8-15 and 0-7, each divided by 255.
        int c = Mth.m_14169_(h - (float) Math.floor(h), s, v);
        return new float[]{((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f};
    }

    /**
     * Per-world particle tint at time t.
     */
    public static float[] rgb(int mode, float t) {
        // Any id outside 0-4, including a negative one, falls to the default branch.
        return switch (mode) {
            case DREAM -> new float[]{1.0f, 0.72f, 0.88f};
            case LIMINAL -> hsv(0.14f + 0.08f * Mth.m_14031_(t * 0.03f), 0.55f, 1.0f);
            case CREATION -> new float[]{0.70f, 1.0f, 0.85f};
            case REALITY -> new float[]{0.62f, 0.72f, 1.0f};
            case NIGHTMARE -> new float[]{0.38f, 0.10f, 0.60f};
            default -> hsv(t * 0.01f, 0.6f, 1.0f);          // WONDER / fallback: rainbow cycle
        };
    }
}
