/*
 * Implements player-cast abilities as static methods, each taking the server level and the caster.
 * Each method applies its instant effects first. It then hands a lambda to Util.loop for repeated
 * particles and, in some cases, harm to nearby Util.foes every few steps. A few methods also use
 * Scheduler.later for a delayed teleport. Values captured before a lambda, such as a centre, an
 * anchor or a health value, stay fixed while it runs, while values read inside it follow the
 * player; the class itself has no fields, so nothing is shared between calls.
 */
package com.syvefen.mod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Themed abilities — "Dreamscapes & Backrooms". Grouped loosely: dream
 * buffs, dreamscapes, and reality-slip spaces. The spaces (poolrooms /
 * backrooms / mall) harass nearby enemies; cloud nine lays temporary blocks.
 */
public final class PowersA {

    /**
     * The private constructor keeps the class from being instantiated, since every ability is a
     * static method.
     */
    private PowersA() {}

    // --- dream buffs ----------------------------------------------------------

    static void daydream(ServerLevel level, Player p) {
        // Effect durations are in ticks, so 400 is 20 seconds at the game's 20 ticks per second;
        // amplifier 0 is the first level.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 400, 0));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_276532_, 2f, 0.6f);
        Fx.screen(level, p.m_20182_(), 24, 0.35f, 0.0f, 1, 0xFFE8F4);
        // The angle advances 0.35 radians and the height 0.03 per step, so by t = 20 the spiral
        // has turned 7 radians, just over one full circle, and risen 0.6.
        Util.loop(60, 2, t -> {
            if (Util.gone(level, p)) return;
            double a = t * 0.35;
            double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
            Fx.burst(level, Pal.DREAM, x + Math.cos(a) * 1.2, y + 0.3 + t * 0.03, z + Math.sin(a) * 1.2, 2, 0.1, 0.1, 0.1, 0);
            // Adding π to the angle puts this second stream on the opposite side of the same 1.2
            // circle.
            Fx.burst(level, ParticleTypes.f_123810_, x + Math.cos(a + Math.PI) * 1.2, y + 0.6 + t * 0.03, z + Math.sin(a + Math.PI) * 1.2, 1, 0, 0, 0, 0.01);
            Fx.burst(level, ParticleTypes.f_123796_, x, y + 0.1, z, 1, 0.7, 0.05, 0.7, 0);
        });
    }

    static void lucidSight(ServerLevel level, Player p) {
        // Both trailing flags are false, so this 60-second effect is neither ambient nor shown
        // with particles.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 1200, 0, false, false));
        for (Mob m : Util.foes(level, p.m_20182_(), 28)) {
            m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 0, false, false));
            // The burst sits 0.3 above m_20186_() plus m_20206_(), so it is placed per mob rather
            // than at a fixed height.
            Fx.burst(level, ParticleTypes.f_123809_, m.m_20185_(), m.m_20186_() + m.m_20206_() + 0.3, m.m_20189_(), 20, 0.3, 0.3, 0.3, 0.5);
        }
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11887_, 2f, 0.7f);
        Fx.screen(level, p.m_20182_(), 32, 0.3f, 0.0f, 1, 0xE8F4FF);
        // The ring radius is 1.0 + 1.1t while it climbs 0.08 per step, so t = 23 gives 26.3, close
        // to the 28-block foe scan.
        Util.loop(24, 1, t -> Fx.ring(level, ParticleTypes.f_123809_, p.m_20185_(), p.m_20186_() + 1.0 + t * 0.08,
                p.m_20189_(), 1.0 + t * 1.1, 36));
    }

    static void pillowFort(ServerLevel level, Player p) {
        // Amplifier 2 is the third level of the effect, and it lasts 30 seconds.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 600, 2));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 1));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11736_, 2f, 1.6f);
        Util.loop(100, 1, t -> {
            if (Util.gone(level, p)) return;
            // mid is recomputed every step so the two spheres follow the caster as they move.
            Vec3 mid = p.m_20182_().m_82520_(0, 1.0, 0);
            Fx.sphere(level, ParticleTypes.f_123796_, mid, 4.5, 20, t * 0.05);
            Fx.sphere(level, Pal.PINK, mid, 4.6, 14, -t * 0.04);
            // Only every fourth step pushes foes within 5.5 of mid, a little beyond the 4.6 outer
            // sphere, so a mob at the edge is still caught.
            if (t % 4 == 0) for (Mob m : Util.foes(level, mid, 5.5)) Util.shove(m, p.m_20182_(), 0.6, 0.15);
        });
    }

    static void sleepwalk(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 2));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 600, 1));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12230_, 2f, 0.6f);
        // Each step first checks Util.gone, so the trail stops drawing once that test holds for
        // the caster.
        Util.loop(150, 2, t -> {
            if (Util.gone(level, p)) return;
            Fx.burst(level, ParticleTypes.f_123790_, p.m_20185_(), p.m_20186_() + 0.1, p.m_20189_(), 6, 0.4, 0.05, 0.4, 0);
            Fx.burst(level, Pal.LAVENDER, p.m_20185_(), p.m_20186_() + 0.3, p.m_20189_(), 2, 0.3, 0.2, 0.3, 0);
        });
    }

    static void dreamCatcher(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12052_, 2f, 1.2f);
        Util.loop(200, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 mid = p.m_20182_().m_82520_(0, 1.0, 0);
            // Only the visuals are thinned to every third step, drawing three rings of radius 2, 4
            // and 6 with 26, 32 and 38 points; the projectile scan below runs on every step.
            if (t % 3 == 0) {
                for (int k = 1; k <= 3; k++) Fx.ring(level, Pal.CREAM, mid.f_82479_, mid.f_82480_, mid.f_82481_, k * 2.0, 20 + k * 6);
                Fx.sphere(level, Pal.LAVENDER, mid, 6.0, 18, t * 0.03);
            }
            // Hostile projectiles in range are turned around and claimed by the caster
            List<Projectile> shots = level.m_6443_(Projectile.class,
                    new AABB(mid, mid).m_82400_(7), x -> x.m_19749_() != p && !x.m_19880_().contains(Util.ALLY));
            for (Projectile pr : shots) {
                Vec3 v = pr.m_20184_();
                // Scaling by −1 keeps the speed and reverses the direction, so a velocity of (0.5,
                // 0, −1.2) becomes (−0.5, 0, 1.2).
                pr.m_20256_(v.m_82490_(-1));
                pr.m_5602_(p);
                pr.f_19864_ = true;
                Fx.burst(level, ParticleTypes.f_123810_, pr.m_20185_(), pr.m_20186_(), pr.m_20189_(), 8, 0.2, 0.2, 0.2, 0.1);
            }
        });
    }

    static void wakeUp(ServerLevel level, Player p) {
        // The loop walks an ArrayList snapshot so that m_21195_ can remove entries without
        // altering the collection being iterated; effects whose m_19544_().m_19486_() is true are
        // kept.
        for (MobEffectInstance eff : new ArrayList<>(p.m_21220_())) {
            if (!eff.m_19544_().m_19486_()) p.m_21195_(eff.m_19544_());
        }
        p.m_21153_(p.m_21233_());
        p.m_36324_().m_38705_(20);
        p.m_20095_();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12275_, 2f, 1.3f);
        Fx.screen(level, p.m_20182_(), 32, 1.0f, 2.0f, 8, 0xFFFFFF);
        // Unlike most loops here, this one has no Util.gone check, so its 14 steps of rings run
        // regardless.
        Util.loop(14, 1, t -> {
            Fx.ring(level, Pal.WHITE, p.m_20185_(), p.m_20186_() + 0.2 + t * 0.15, p.m_20189_(), 0.5 + t * 0.4, 30);
            Fx.ring(level, ParticleTypes.f_123810_, p.m_20185_(), p.m_20186_() + 0.2 + t * 0.15, p.m_20189_(), 0.5 + t * 0.3, 16);
        });
    }

    // --- dreamscape -------------------------------------------------------------

    static void cloudNine(ServerLevel level, Player p) {
        // The tiles form a disc, not the full 9×9 square. dx² + dz² ≤ 18 keeps (3,3) and (4,1) but
        // drops (4,2) and (4,4), giving 61 positions.
        BlockPos base = p.m_20183_().m_7495_();
        // Keys are block positions, so no tile repeats, and the LinkedHashMap preserves the row
        // order starting at dx = −4.
        Map<BlockPos, BlockState> tiles = new LinkedHashMap<>();
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            if (dx * dx + dz * dz <= 18) tiles.put(base.m_7918_(dx, 0, dz), Blocks.f_50041_.m_49966_());
        }
        TempBlocks.placeAll(level, tiles, 300);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_144243_, 2f, 0.5f);
        Util.loop(20, 1, t -> {
            // The height comes from base, fixed at cast time, while x and z are read from p on
            // each step.
            Fx.ring(level, ParticleTypes.f_123796_, p.m_20185_(), base.m_123342_() + 1.0, p.m_20189_(), 0.5 + t * 0.22, 24);
            Fx.burst(level, Pal.CREAM, p.m_20185_(), base.m_123342_() + 1.0, p.m_20189_(), 4, 3.0, 0.2, 3.0, 0);
        });
    }

    static void sweetDreams(ServerLevel level, Player p) {
        Vec3 here = p.m_20182_();
        // Players within 14 are handled in their own pass; the Mob query below cannot return them,
        // so none is healed twice.
        for (ServerPlayer sp : Util.playersNear(level, here, 14)) {
            sp.m_5634_(10);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2));
            Fx.burst(level, ParticleTypes.f_123750_, sp.m_20185_(), sp.m_20186_() + 1.5, sp.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
        }
        // A mob qualifies if its m_19880_ set contains Util.ALLY or if it is a TamableAnimal whose
        // m_21824_() is true; one query means a mob matching both is healed once.
        for (Mob friend : level.m_6443_(Mob.class, new AABB(here, here).m_82400_(14),
                x -> x.m_19880_().contains(Util.ALLY)
                        || (x instanceof TamableAnimal t && t.m_21824_()))) {
            friend.m_5634_(20);
            Fx.burst(level, ParticleTypes.f_123750_, friend.m_20185_(), friend.m_20186_() + 1.2, friend.m_20189_(), 6, 0.4, 0.4, 0.4, 0.1);
        }
        Fx.sound(level, p.m_20183_(), SoundEvents.f_276532_, 2f, 1.4f);
        Util.loop(20, 1, t -> {
            Fx.ring(level, Pal.PINK, here.f_82479_, here.f_82480_ + 0.2 + t * 0.12, here.f_82481_, 1.0 + t * 0.7, 30);
            Fx.burst(level, ParticleTypes.f_123810_, here.f_82479_, here.f_82480_ + 0.5 + t * 0.12, here.f_82481_, 3, 4.0, 0.1, 4.0, 0.01);
        });
    }

    static void petalRain(ServerLevel level, Player p) {
        // The level call is made only when the dimension key equals Level.f_46428_; elsewhere only
        // the effect and particles apply.
        if (level.m_46472_() == Level.f_46428_) level.m_8606_(0, 1200, true, false);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_144243_, 2f, 1.2f);
        Util.loop(100, 2, t -> {
            if (Util.gone(level, p)) return;
            Fx.burst(level, ParticleTypes.f_276452_, p.m_20185_(), p.m_20186_() + 7, p.m_20189_(), 40, 8, 2.0, 8, 0);
            Fx.burst(level, Pal.PINK, p.m_20185_(), p.m_20186_() + 5, p.m_20189_(), 6, 7, 3.0, 7, 0);
        });
    }

    // --- reality slip (space) -----------------------------------------------

    static void corridorStep(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11852_, 2f, 0.5f);
        // The sound above plays before the blink, so it is heard even when Util.blink returns
        // false and the method exits with only the message.
        if (!Util.blink(level, p, 16)) {
            Util.msg(p, "§cThere is a wall where the hallway should be...");
            return;
        }
        Fx.screen(level, p.m_20182_(), 24, 0.45f, 0.0f, 1, 0xFFF7B0);
    }

    static void poolrooms(ServerLevel level, Player p) {
        // c is captured once, so the pool field stays where it was cast even if the caster walks
        // away.
        Vec3 c = p.m_20182_();
        p.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 200, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12286_, 2f, 0.5f);
        Fx.screen(level, c, 30, 0.4f, 0.0f, 1, 0xBFE9FF);
        // With no Util.gone check, the field keeps running for all its steps after the caster
        // leaves.
        Util.loop(100, 2, t -> {
            // t % 10 makes the ring pulse outward: radius 1.0 at t = 0, 9.1 at t = 9, then back to
            // 1.0 at t = 10.
            Fx.ring(level, Pal.BLUE, c.f_82479_, c.f_82480_ + 0.1, c.f_82481_, 1.0 + (t % 10) * 0.9, 40);
            Fx.burst(level, ParticleTypes.f_175827_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 6, 8, 0.3, 8, 0);
            Fx.burst(level, ParticleTypes.f_123795_, c.f_82479_, c.f_82480_ + 0.3, c.f_82481_, 5, 8, 0.2, 8, 0);
            // Foes within 9 of the fixed centre get two 40-tick effects on every fifth step, at
            // amplifiers 3 and 1.
            if (t % 5 == 0) for (Mob m : Util.foes(level, c, 9)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 1, false, false));
            }
        });
    }

    static void backroomsHaze(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 160, 1));
        Fx.screen(level, p.m_20182_(), 30, 0.5f, 0.0f, 1, 0xF5EA8C);
        Util.loop(140, 1, t -> {
            if (Util.gone(level, p)) return;
            // mid is re-read each step, so unlike the pool field this haze moves with the caster.
            Vec3 mid = p.m_20182_().m_82520_(0, 1.2, 0);
            if (t % 2 == 0) Fx.fog(level, mid, 9.0, 14);
            Fx.burst(level, Pal.HAZE, mid.f_82479_, mid.f_82480_, mid.f_82481_, 6, 8, 3.0, 8, 0);
            if (t % 4 == 0) for (Mob m : Util.foes(level, mid, 10)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
            }
            // The ambient sound fires only when t is a multiple of 35, such as 0, 35, 70 and 105.
            if (t % 35 == 0) Fx.sound(level, p.m_20183_(), SoundEvents.f_11768_, 2f, 0.5f);
        });
    }

    static void fluorescentFlicker(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11737_, 3f, 2.0f);
        Util.loop(30, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 here = p.m_20182_();
            // The flash fires when t is a multiple of 4 and alternates colour: t = 0 and 8 use the
            // first colour, t = 4 and 12 the second.
            if (t % 4 == 0) Fx.screen(level, here, 40, 0.9f, 0.0f, 1, (t % 8 == 0) ? 0xFFF7B0 : 0xFFFFFF);
            Fx.burst(level, ParticleTypes.f_175830_, here.f_82479_, here.f_82480_ + 3.5, here.f_82481_, 8, 6, 0.3, 6, 0.3);
            Fx.burst(level, Pal.CREAM, here.f_82479_, here.f_82480_ + 3.4, here.f_82481_, 6, 6, 0.2, 6, 0);
            // On every sixth step, foes within 16 take 3.0 damage through Util.hurt with p as the
            // source, plus two 40-tick effects.
            if (t % 6 == 0) for (Mob m : Util.foes(level, here, 16)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
                Util.hurt(level, p, m, 3.0f);
            }
        });
    }

    // --- further spaces -------------------------------------------------------

    static void emptyMall(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_215762_, 3f, 0.5f);
        Fx.screen(level, p.m_20182_(), 30, 0.3f, 0.0f, 1, 0xD8D8D8);
        Util.loop(100, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 here = p.m_20182_();
            // The fog and particles are recentred each step, 2.0 above the caster's current
            // position.
            Fx.fog(level, here.m_82520_(0, 2.0, 0), 12.0, 8);
            Fx.burst(level, Pal.GRAY, here.f_82479_, here.f_82480_ + 2.0, here.f_82481_, 4, 12, 3.0, 12, 0);
            // Every tenth step, foes within 14 get a 40-tick effect at amplifier 6, a strong
            // seventh level.
            if (t % 10 == 0) for (Mob m : Util.foes(level, here, 14)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 2, false, false));
            }
        });
    }

    /** Launch straight up, leaving a spiral stairwell of particles behind. */
    static void stairwellUp(ServerLevel level, Player p) {
        // from is read before Util.launch, so the stairwell spirals stay at the launch point
        // rather than following the player upward.
        Vec3 from = p.m_20182_();
        Util.launch(p, 0, 2.0, 0);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11932_, 2f, 0.6f);
        Fx.screen(level, from, 30, 0.4f, 1.0f, 6, 0xFFF7B0);
        Util.loop(30, 1, t -> {
            Fx.spiral(level, ParticleTypes.f_123810_, from, 1.4, 18, 4.0, 40, t * 0.25);
            Fx.spiral(level, Pal.HAZE, from, 1.8, 18, 3.0, 30, -t * 0.2);
        });
    }

    static void staticBurst(ServerLevel level, Player p) {
        // The centre is fixed one block above the caster at cast time.
        Vec3 c = p.m_20182_().m_82520_(0, 1.0, 0);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11880_, 1.5f, 1.8f);
        Util.loop(20, 1, t -> {
            // The screen colour alternates each step, with even t using the first colour and odd t
            // the second.
            Fx.screen(level, c, 20, 0.5f, 1.0f, 2, t % 2 == 0 ? 0xFFFFFF : 0x202020);
            for (int i = 0; i < 70; i++) {
                // Each of the 70 points is offset by (r − 0.5) times 16, 8 and 16. For r in [0, 1)
                // that spans −8 to 8 horizontally and −4 to 4 vertically.
                double ox = (level.f_46441_.m_188500_() - 0.5) * 16;
                double oy = (level.f_46441_.m_188500_() - 0.5) * 8;
                double oz = (level.f_46441_.m_188500_() - 0.5) * 16;
                Fx.burst(level, level.f_46441_.m_188499_() ? Pal.WHITE : Pal.BLACK, c.f_82479_ + ox, c.f_82480_ + oy, c.f_82481_ + oz, 1, 0, 0, 0, 0);
            }
            // Every fifth step, foes within 8 of the fixed centre are hurt for 4.0, shoved from c
            // and given a 100-tick effect.
            if (t % 5 == 0) for (Mob m : Util.foes(level, c, 8)) {
                Util.hurt(level, p, m, 4.0f);
                Util.shove(m, c, 0.5, 0.2);
                m.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
            }
        });
    }

    /**
     * After a short delay, teleport to the respawn point if it lies in this
     * dimension, otherwise to the surface at world spawn (overworld only).
     */
    static void takeTheExit(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12286_, 3f, 0.5f);
        Fx.screen(level, p.m_20182_(), 40, 0.6f, 0.0f, 1, 0xFFF7B0);
        Util.loop(40, 1, t -> {
            if (Util.gone(level, p)) return;
            Fx.spiral(level, Pal.HAZE, p.m_20182_(), 1.5, 2.5, 2.0, 24, t * 0.3);
            Fx.fog(level, p.m_20182_().m_82520_(0, 1.0, 0), 2.0, 6);
        });
        // The teleport runs as a separate delayed task, so it re-checks Util.gone itself rather
        // than relying on the particle loop.
        Scheduler.later(42, () -> {
            if (Util.gone(level, p)) return;
            Vec3 dest = null;
            // A caster who is not a ServerPlayer skips the bed check and goes straight to the
            // world-spawn branch.
            if (p instanceof ServerPlayer sp) {
                BlockPos bed = sp.m_8961_();
                // The bed is used only when m_8961_() is non-null and m_8963_() equals this
                // level's key. It then targets the block centre, 0.6 above its y.
                if (bed != null && sp.m_8963_() == level.m_46472_()) {
                    dest = new Vec3(bed.m_123341_() + 0.5, bed.m_123342_() + 0.6, bed.m_123343_() + 0.5);
                }
            }
            if (dest == null) {
                // Outside Level.f_46428_ with no usable bed, the method sends the message and
                // returns, and no teleport happens.
                if (level.m_46472_() != Level.f_46428_) {
                    Util.msg(p, "§cThe exit is not in this place...");
                    return;
                }
                // MOTION_BLOCKING_NO_LEAVES finds the top motion-blocking block column at
                // level.m_220360_() while ignoring leaves. The destination y is that heightmap
                // value.
                BlockPos top = level.m_5452_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, level.m_220360_());
                dest = new Vec3(top.m_123341_() + 0.5, top.m_123342_(), top.m_123343_() + 0.5);
            }
            Fx.fog(level, p.m_20182_().m_82520_(0, 1.0, 0), 2.0, 30);
            Fx.screen(level, p.m_20182_(), 40, 1.0f, 2.0f, 8, 0xFFFFFF);
            Util.tp(p, dest.f_82479_, dest.f_82480_, dest.f_82481_);
            Fx.fog(level, dest.m_82520_(0, 1.0, 0), 2.0, 30);
            Fx.burst(level, ParticleTypes.f_123810_, dest.f_82479_, dest.f_82480_ + 1.0, dest.f_82481_, 40, 0.6, 1.0, 0.6, 0.1);
            // This call runs after Util.tp, so it reads p's position after the move.
            Fx.sound(level, p.m_20183_(), SoundEvents.f_11852_, 2f, 0.4f);
        });
    }

    // --- time and darkness --------------------------------------------------------

    /** You return to where you stood a few seconds ago, with at least the health you had then. */
    static void dejaVu(ServerLevel level, Player p) {
        // The anchor, health and level are captured at cast time and are what the delayed return
        // restores against.
        Vec3 anchor = p.m_20182_();
        float hp = p.m_21223_();
        Level where = p.m_9236_();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12049_, 2f, 0.6f);
        Util.loop(25, 4, t -> {
            Fx.column(level, Pal.LAVENDER, anchor, 2.5, 0.4, 0.3);
            Fx.ring(level, ParticleTypes.f_123789_, anchor.f_82479_, anchor.f_82480_ + 0.2, anchor.f_82481_, 1.2, 14);
        });
        Scheduler.later(101, () -> {
            // The return is cancelled if p's level is no longer the same object as where, such as
            // after changing dimension during the delay.
            if (Util.gone(level, p) || p.m_9236_() != where) return;
            Fx.fog(level, p.m_20182_().m_82520_(0, 1.0, 0), 1.5, 24);
            Util.tp(p, anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
            // Health becomes the larger of now and then, capped at the maximum. With 14 at cast
            // and a maximum of 20, a current 6 becomes 14 and a current 18 stays 18. If the
            // maximum has dropped to 10, the result is 10.
            p.m_21153_(Math.min(p.m_21233_(), Math.max(p.m_21223_(), hp)));
            Fx.fog(level, anchor.m_82520_(0, 1.0, 0), 1.5, 24);
            Fx.screen(level, anchor, 30, 0.6f, 1.0f, 4, 0xE8E0FF);
            Fx.sound(level, p.m_20183_(), SoundEvents.f_11852_, 2f, 0.7f);
        });
    }

    /** Total darkness: you see, they don't. */
    static void lightsOut(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 160, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_215762_, 3f, 0.6f);
        Fx.screen(level, p.m_20182_(), 40, 0.9f, 0.0f, 1, 0x000000);
        // The foe effects are applied once at cast to mobs within 20; the loop below only draws
        // particles.
        for (Mob m : Util.foes(level, p.m_20182_(), 20)) {
            m.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 160, 0, false, false));
            m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 160, 1, false, false));
        }
        Util.loop(30, 1, t -> {
            Vec3 mid = p.m_20182_().m_82520_(0, 1.0, 0);
            // The black sphere's radius grows by 0.6 per step from 3.0, so at t = 28 it reaches
            // 19.8, about the 20-block reach of the foe scan.
            Fx.sphere(level, Pal.BLACK, mid, 3.0 + t * 0.6, 50, t * 0.1);
            Fx.burst(level, ParticleTypes.f_123762_, mid.f_82479_, mid.f_82480_, mid.f_82481_, 10, 5, 2.0, 5, 0.01);
        });
    }
}
