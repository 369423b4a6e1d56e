// Stand-in for Minecraft's Mth: the math helpers the mod calls, in plain Java math.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    /**
     * Plain Math.sin and Math.cos, while Minecraft reads a lookup table, so results can differ
     * slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** Hue, saturation and value in 0..1 to packed 0xRRGGBB. */
    public static int m_14169_(float h, float s, float v) {
        int sector = (int) (h * 6.0F) % 6;
        float f = h * 6.0F - (int) (h * 6.0F);
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float[] rgb = switch (sector) {
            case 0 -> new float[]{v, t, p};
            case 1 -> new float[]{q, v, p};
            case 2 -> new float[]{p, v, t};
            case 3 -> new float[]{p, q, v};
            case 4 -> new float[]{t, p, v};
            // A negative hue lands here instead of throwing as Minecraft does for an out-of-range
            // sector.
            default -> new float[]{v, p, q};
        };
        return clamp255(rgb[0]) << 16 | clamp255(rgb[1]) << 8 | clamp255(rgb[2]);
    }

    private static int clamp255(float c) { return Math.max(0, Math.min(255, (int) (c * 255.0F))); }
}
