/*
 * Builds particle shapes on the server and sends screen and sound effects. Each shape (ring,
 * sphere, column, helix, line, fog) is broken into point calls to burst, and burst sends the
 * particle only to players in the level within 160 blocks of that point. sound plays a sound at a
 * block position in the PLAYERS category. screen sends an FxPacket over ImaginationMod.CHANNEL to
 * each player inside the given range, so that client can flash and shake. Every member is static
 * and no state is kept between calls.
 */
package com.syvefen.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side effect primitives. Particle bursts are sent only to players
 * near the center.
 */
public final class Fx {
    private Fx() { }

    /** Particle burst, range-gated to players within 160 blocks. */
    public static void burst(ServerLevel level, ParticleOptions particle,
                             double x, double y, double z, int count,
                             double sx, double sy, double sz, double speed) {
        for (ServerPlayer p : level.m_6907_()) {
            // Squared distances are compared so no square root is needed; the limit is 160 × 160 =
            // 25600.
            if (p.m_20275_(x, y, z) < 160.0 * 160.0) {
                level.m_8624_(p, particle, true, x, y, z, count, sx, sy, sz, speed);
            }
        }
    }

    public static void ring(ServerLevel level, ParticleOptions particle, double cx,
                            double cy, double cz, double radius, int pts) {
        for (int i = 0; i < pts; i++) {
            // Angles are evenly spaced: with pts = 4 they are 0, π/2, π and 3π/2. With pts ≤ 0 the
            // loop never runs, so the division is never reached.
            double a = Math.PI * 2 * i / pts;
            burst(level, particle, cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** Golden-angle spiral sphere: points spread evenly over the surface. */
    public static void sphere(ServerLevel level, ParticleOptions particle, Vec3 c,
                              double r, int pts, double spin) {
        for (int i = 0; i < pts; i++) {
            // Heights run from near +1 to near -1 in equal steps, offset by half a step so no
            // point lands exactly on a pole; pts = 4 gives 0.75, 0.25, -0.25 and -0.75.
            double y = 1 - 2 * (i + 0.5) / pts;
            // The clamp keeps a tiny negative from rounding out of the square root.
            double rr = Math.sqrt(Math.max(0, 1 - y * y));
            // Each point turns by the golden angle of about 137.5° from the one before, so points
            // never line up in columns; spin rotates the whole pattern.
            double a = i * 2.399963 + spin;
            burst(level, particle, c.f_82479_ + Math.cos(a) * rr * r, c.f_82480_ + y * r,
                    c.f_82481_ + Math.sin(a) * rr * r, 1, 0, 0, 0, 0);
        }
    }

    /** A vertical column of particles. */
    public static void column(ServerLevel level, ParticleOptions particle, Vec3 from,
                              double height, double step, double jitter) {
        // The point at exactly height is drawn only when the steps land on it. step must be
        // positive for the loop to end.
        for (double y = 0; y <= height; y += step) {
            burst(level, particle, from.f_82479_, from.f_82480_ + y, from.f_82481_, 1,
                    jitter, 0, jitter, 0);
        }
    }

    /** A helix of constant radius rising from the base. */
    public static void spiral(ServerLevel level, ParticleOptions particle, Vec3 c,
                              double radius, double height, double turns, int pts, double spin) {
        for (int i = 0; i < pts; i++) {
            // f runs from 0 up to (pts-1)/pts, so the last point sits one step below the full
            // height.
            double f = (double) i / pts;
            double a = f * turns * Math.PI * 2 + spin;
            burst(level, particle, c.f_82479_ + Math.cos(a) * radius, c.f_82480_ + f * height,
                    c.f_82481_ + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    /** Particles along a straight line — the cut, the beam, the dash. */
    public static void line(ServerLevel level, ParticleOptions particle, Vec3 from,
                            Vec3 to, double step) {
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        // Nearly coincident endpoints would make the 1 / len scale blow up, so nothing is drawn.
        if (len < 0.01) return;
        Vec3 n = d.m_82490_(1 / len);
        // The distance t is measured along the unit direction n, so step is spacing in blocks and
        // does not depend on how long the line is.
        for (double t = 0; t <= len; t += step) {
            burst(level, particle, from.f_82479_ + n.f_82479_ * t, from.f_82480_ + n.f_82480_ * t,
                    from.f_82481_ + n.f_82481_ * t, 1, 0, 0, 0, 0);
        }
    }

    /** Drifting fog filling a space. count is the main cloud; a sparser
     *  second layer sits a little lower so the volume reads as having depth. */
    public static void fog(ServerLevel level, Vec3 c, double radius, int count) {
        // The main cloud spreads radius wide but only 0.3 radius tall, giving a flat layer.
        burst(level, ParticleTypes.f_123790_, c.f_82479_, c.f_82480_, c.f_82481_, count,
                radius, radius * 0.3, radius, 0);
        // The lower layer gets a quarter of count with a minimum of one (count 10 → 2). It sits
        // 0.2 radius below the center with half the vertical spread.
        burst(level, ParticleTypes.f_123796_, c.f_82479_, c.f_82480_ - radius * 0.2, c.f_82481_,
                Math.max(1, count / 4), radius, radius * 0.15, radius, 0);
    }

    public static void sound(ServerLevel level, BlockPos pos, SoundEvent sound,
                             float volume, float pitch) {
        level.m_5594_(null, pos, sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** Screen feedback near the center. */
    public static void screen(ServerLevel level, Vec3 center, double range,
                              float flash, float shake, int durationTicks, int rgb) {
        for (ServerPlayer p : level.m_6907_()) {
            // Squared distance is compared against range squared; players exactly at range are
            // left out.
            if (p.m_20238_(center) < range * range) {
                // Each player in range gets their own packet through the PLAYER target.
                ImaginationMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                        new FxPacket(flash, shake, durationTicks, rgb));
            }
        }
    }
}
