/*
 * Draws extra geometry on each player model, using the mode that ClientModes.MAP records for that
 * player. Any mode ≥ 0 gets a tinted, pulsing, slightly enlarged copy of the body model. LIMINAL
 * adds three spinning textured quads in front of the face, and NIGHTMARE adds a tumbling mesh that
 * morphs between sphere, tetrahedron and cube. Each step pushes and pops the pose stack, so the
 * caller's transform is unchanged afterward. The nightmare mesh reuses static PX, PY and PZ arrays
 * and refills all of them before every use, so those calls must not overlap.
 */
package com.syvefen.mod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Player render layer: a mode aura around the whole body, the tesseract
 * planes, and — for Nightmare — a sphere morphing between solids.
 */
public class ModeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation WHITE =
            new ResourceLocation(ImaginationMod.MOD_ID, "textures/misc/white.png");
    private static final ResourceLocation TESSERACT =
            new ResourceLocation(ImaginationMod.MOD_ID, "textures/misc/tesseract.png");
    private static final ResourceLocation GLITCH =
            new ResourceLocation(ImaginationMod.MOD_ID, "textures/misc/nightmare.png");

    // Scratch vertex grid for the nightmare sphere.
    private static final int LAT = 10;
    private static final int LON = 16;
    /**
     * The grid holds (LAT + 1) × (LON + 1) = 11 × 17 = 187 points. The first and last longitude
     * repeat the same direction so texture U can run 0 to 1 around the seam.
     */
    private static final float[] PX = new float[(LAT + 1) * (LON + 1)];
    private static final float[] PY = new float[PX.length];
    private static final float[] PZ = new float[PX.length];

    public ModeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.m_20145_() || player.m_5833_()) return; // invisible/spectator: no shell
        Integer mode = ClientModes.MAP.get(player.m_20148_());
        // A missing entry or -1 means no aura.
        if (mode == null || mode < 0) return;
        aura(pose, buffers, mode, ageInTicks);
        if (mode == Modes.LIMINAL) tesseract(pose, buffers, ageInTicks);
        else if (mode == Modes.NIGHTMARE) nightmare(pose, buffers, ageInTicks);
    }

    private void aura(PoseStack pose, MultiBufferSource buffers, int mode, float t) {
        float[] c = Modes.rgb(mode, t);
        // pulse stays in [0, 1], so alpha ranges 0.22–0.42 and the scale 1.05–1.08.
        float pulse = 0.5F + 0.5F * Mth.m_14031_(t * 0.12F);
        float alpha = 0.22F + 0.2F * pulse;
        float s = 1.05F + 0.03F * pulse;
        pose.m_85836_();
        pose.m_252880_(0.0F, 0.75F, 0.0F); // scale around the player's center
        pose.m_85841_(s, s, s);
        pose.m_252880_(0.0F, -0.75F, 0.0F);
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(WHITE));
        // The packed light value 0xF000F0 draws the shell at full brightness whatever the world
        // light.
        this.m_117386_().m_7695_(pose, vc, 0xF000F0, OverlayTexture.f_118083_,
                c[0], c[1], c[2], alpha);
        pose.m_85849_();
    }

    private void tesseract(PoseStack pose, MultiBufferSource buffers, float t) {
        pose.m_85836_();
        // Follow the head's rotation: the planes ride along.
        this.m_117386_().f_102808_.m_104299_(pose);
        pose.m_252880_(0.0F, -0.25F, 0.0F); // face height
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(TESSERACT));
        for (int i = 0; i < 3; i++) {
            // Each plane's hue is offset by 0.31 so the three differ in color, and all of them
            // shift slowly with time.
            float[] col = Modes.hsv(t * 0.012F + i * 0.31F, 0.75F, 1.0F);
            int cr = (int) (col[0] * 255), cg = (int) (col[1] * 255), cb = (int) (col[2] * 255);
            // Base sizes are 0.27, 0.33 and 0.39, each wobbling by ±0.02.
            float size = 0.27F + i * 0.06F + 0.02F * Mth.m_14031_(t * 0.2F + i);
            pose.m_85836_();
            // Each plane drifts off-center and spins at its own pace.
            pose.m_252880_(0.03F * Mth.m_14031_(t * 0.13F + i * 2.0F),
                    0.03F * Mth.m_14089_(t * 0.11F + i), -0.262F - i * 0.01F);
            // Spin direction alternates between planes, at rates of 2.5, 4.0 and 5.5 times t.
            pose.m_252781_(Axis.f_252403_.m_252977_((i % 2 == 0 ? 1 : -1) * t * (2.5F + i * 1.5F)));
            Matrix4f m = pose.m_85850_().m_252922_();
            Matrix3f n = pose.m_85850_().m_252943_();
            float[] ox = new float[4];
            float[] oy = new float[4];
            for (int k = 0; k < 4; k++) {
                // Each corner gets its own ±0.03 drift, so the quads warp instead of staying
                // square.
                ox[k] = Mth.m_14031_(t * 0.09F + k * 1.7F + i) * 0.03F;
                oy[k] = Mth.m_14089_(t * 0.08F + k * 2.3F + i) * 0.03F;
            }
            float[] qx = {-size + ox[0], size + ox[1], size + ox[2], -size + ox[3]};
            float[] qy = {-size + oy[0], -size + oy[1], size + oy[2], size + oy[3]};
            float[] qu = {0, 1, 1, 0};
            float[] qv = {1, 1, 0, 0}; // V flipped
            // Alpha is 150, 190 and 230, so the outer planes are more opaque.
            int alpha = 150 + 40 * i;
            // The front face is emitted in order 0–3 with normal -z. The back face follows with
            // reversed order and normal +z, so the plane shows from both sides.
            for (int k = 0; k < 4; k++)
                vert(vc, m, n, qx[k], qy[k], 0, qu[k], qv[k], cr, cg, cb, alpha, 0, 0, -1);
            for (int k = 3; k >= 0; k--)
                vert(vc, m, n, qx[k], qy[k], 0, qu[k], qv[k], cr, cg, cb, alpha, 0, 0, 1);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** Distance from the center to the shape's surface along a unit direction. */
    private static float radial(int shape, float dx, float dy, float dz) {
        return switch (shape) {
            case 0 -> 0.40F;                                 // sphere
            // m is the largest dot product with the four face normals (±1, ±1, ±1 with an even
            // number of minus signs, divided by √3). Surface distance is then 0.34 / m; the 0.05
            // floor and 0.8 cap limit spikes toward the corners.
            case 1 -> {                                      // tetrahedron
                float m = Math.max(Math.max(dx + dy + dz, dx - dy - dz),
                        Math.max(-dx + dy - dz, -dx - dy + dz)) / (float) Math.sqrt(3.0);
                yield Math.min(0.34F / Math.max(m, 0.05F), 0.8F);
            }
            default -> { // cube
                // The largest absolute component places the point on the cube face: along an axis
                // this gives 0.33, and along a diagonal (each component 1/√3) about 0.57.
                float m = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
                yield 0.33F / Math.max(m, 0.05F);
            }
        };
    }

    private void nightmare(PoseStack pose, MultiBufferSource buffers, float t) {
        // Each 60-tick cycle holds one solid for its first half, then morphs
        // smoothly into the next during the second half.
        float cycle = t / 60.0F;
        // Shape 0 is the sphere, 1 the tetrahedron and 2 the cube. At t = 150, cycle = 2.5, so a =
        // 2 and b = 0 with f = 0.5, which gives k = 0. At t = 165, f = 0.75, so raw k = 0.5 and
        // smoothstep keeps 0.5.
        int a = (int) Math.floor(cycle) % 3;
        int b = (a + 1) % 3;
        float f = cycle - (float) Math.floor(cycle);
        float k = Mth.m_14036_((f - 0.5F) / 0.5F, 0.0F, 1.0F);
        // Smoothstep eases both ends of the morph so the shape does not jump when the blend starts
        // or stops.
        k = k * k * (3.0F - 2.0F * k);
        pose.m_85836_();
        this.m_117386_().f_102808_.m_104299_(pose);
        pose.m_252880_(0.0F, -0.25F, 0.0F); // face height, like the tesseract
        pose.m_252781_(Axis.f_252436_.m_252977_(t * 3.5F));   // yaw
        pose.m_252781_(Axis.f_252529_.m_252977_(t * 1.7F)); // pitch
        pose.m_252781_(Axis.f_252403_.m_252977_(t * 0.9F));   // roll
        // Push each grid direction out to the blended surface of the two solids.
        for (int i = 0; i <= LAT; i++) {
            float th = (float) Math.PI * i / LAT;
            float st = Mth.m_14031_(th);
            float ct = Mth.m_14089_(th);
            for (int j = 0; j <= LON; j++) {
                float ph = (float) Math.PI * 2 * j / LON;
                float dx = st * Mth.m_14089_(ph);
                float dy = ct;
                float dz = st * Mth.m_14031_(ph);
                // Linear blend between the two solids' surface distances along this direction.
                float rr = Mth.m_14179_(k, radial(a, dx, dy, dz), radial(b, dx, dy, dz));
                PX[i * (LON + 1) + j] = dx * rr;
                PY[i * (LON + 1) + j] = dy * rr;
                PZ[i * (LON + 1) + j] = dz * rr;
            }
        }
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(GLITCH));
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        float flick = 0.8F + 0.2F * Mth.m_14031_(t * 0.7F); // flicker
        // The base color is scaled by flick, which varies between 0.6 and 1.0.
        int cr = (int) (216.75F * flick), cg = (int) (153.0F * flick), cb = (int) (255.0F * flick);
        for (int i = 0; i < LAT; i++) {
            for (int j = 0; j < LON; j++) {
                // Flat indices of the cell's four corners; neighbouring rows are LON + 1 entries
                // apart.
                int i00 = i * (LON + 1) + j, i01 = i00 + 1;
                int i10 = (i + 1) * (LON + 1) + j, i11 = i10 + 1;
                float u0 = j / (float) LON, u1 = (j + 1) / (float) LON;
                float v0 = i / (float) LAT, v1 = (i + 1) / (float) LAT;
                // Normals point outward along the vertex position.
                vert(vc, m, n, PX[i00], PY[i00], PZ[i00], u0, v0, cr, cg, cb, 255, PX[i00], PY[i00], PZ[i00]);
                vert(vc, m, n, PX[i10], PY[i10], PZ[i10], u0, v1, cr, cg, cb, 255, PX[i10], PY[i10], PZ[i10]);
                vert(vc, m, n, PX[i11], PY[i11], PZ[i11], u1, v1, cr, cg, cb, 255, PX[i11], PY[i11], PZ[i11]);
                vert(vc, m, n, PX[i01], PY[i01], PZ[i01], u1, v0, cr, cg, cb, 255, PX[i01], PY[i01], PZ[i01]);
            }
        }
        pose.m_85849_();
    }

    private static void vert(VertexConsumer vc, Matrix4f m, Matrix3f n, float x, float y, float z,
                             float u, float v, int r, int g, int b, int a,
                             float nx, float ny, float nz) {
        // Writes one vertex in the fixed order position, color, UV, overlay, light, normal, then
        // ends it. Both the tesseract and nightmare paths depend on this order.
        vc.m_252986_(m, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_252939_(n, nx, ny, nz).m_5752_();
    }
}
