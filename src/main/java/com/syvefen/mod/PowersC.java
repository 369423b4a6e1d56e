/*
 * Implements a set of caster powers as static methods, each taking the server level and the
 * casting player and acting at once, then staging the rest through Util.loop callbacks and
 * Scheduler.later delays. Targets come from Util.foes, Util.pick, Util.nearRay or
 * Util.playersNear; damage goes through Util.hurt and status effects are applied as
 * MobEffectInstance objects. Lambdas capture values fixed at cast time, such as target lists or
 * centre points, while powers that re-read the player's position each step follow the caster and
 * return early when Util.gone reports true. The only state shared between calls is the ANCHORS map
 * used by memoryAnchor, and wildImagination dispatches into Abilities.ALL.
 */
package com.syvefen.mod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Final class with static members only; every power method has the same (ServerLevel, Player)
 * parameters.
 */
public final class PowersC {

    /**
     * The private constructor stops instances from being created, since nothing here uses instance
     * state.
     */
    private PowersC() {}

    /**
     * Fires a beam that is rebuilt on every loop step from the player's current eye position and
     * look direction, so it follows the player's aim for all 40 steps and stops drawing or hurting
     * once Util.gone is true.
     */
    static void nightmareBeam(ServerLevel level, Player player) {
        Fx.sound(level, player.m_20183_(), SoundEvents.f_215771_, 3f, 0.5f);
        Fx.screen(level, player.m_20182_(), 40.0, 0.4f, 2f, 20, 0x1A0A28);
        // The end point comes from Util.rayEnd with a reach of 40.0, and len is the distance from
        // the eye to that point, so the beam is shortened when Util.rayEnd returns a nearer end.
        Util.loop(40, 1, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 eye = player.m_146892_();
            Vec3 dir = player.m_20154_();
            Vec3 end = Util.rayEnd(level, player, 40.0);
            double len = eye.m_82554_(end);
            var ax = Util.basis(dir);
            int n = 0;
            // Points start 1.5 from the eye and are spaced 0.8 apart; with len = 40 that gives
            // floor((40 - 1.5) / 0.8) + 1 = 49 points along the beam.
            for (double d = 1.5; d <= len; d += 0.8) {
                Vec3 p = eye.m_82549_(dir.m_82490_(d)).m_82520_(0, -0.3, 0);
                Fx.burst(level, Pal.DREAD, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.15, 0.15, 0.15, 0);
                // The angle grows with distance and with tick, so the offset points around the
                // axis trace a helix that turns over time; cos and sin of the angle weight ax[0]
                // and ax[1] at a radius factor of 0.9.
                double ang = d * 1.1 + tick * 0.8;
                var o = ax[0].m_82490_(Math.cos(ang) * 0.9).m_82549_(ax[1].m_82490_(Math.sin(ang) * 0.9));
                Fx.burst(level, Pal.VOID, p.f_82479_ + o.f_82479_, p.f_82480_ + o.f_82480_, p.f_82481_ + o.f_82481_, 1, 0, 0, 0, 0);
                // The post-increment makes points 0, 4, 8 and so on get the extra burst, which is
                // one point in every four.
                if (n++ % 4 == 0)
                    Fx.burst(level, ParticleTypes.f_235898_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.3, 0.3, 0.3, 0.02);
            }
            Fx.burst(level, ParticleTypes.f_123765_, end.f_82479_, end.f_82480_, end.f_82481_, 8, 0.4, 0.4, 0.4, 0.05);
            // Damage is applied only when tick % 5 == 0, and each such step hits every mob within
            // 2.2 of the ray again for 10f, with an effect of duration 60 and amplifier 1.
            if (tick % 5 == 0) for (Mob m : Util.nearRay(level, eye, dir, len, 2.2)) {
                Util.hurt(level, player, m, 10f);
                m.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
            }
        });
    }

    /**
     * Freezes either the single foe under the crosshair or, failing that, the foes within 5.0 of
     * the picked point, then restores them after a delay of 122.
     */
    static void sleepParalysis(ServerLevel level, Player player) {
        Util.Target tg = Util.pick(level, player, 40.0);
        List<Mob> targets = new ArrayList<>();
        // A direct hit on a foe targets that mob alone; any other pick, including a non-foe entity
        // or no entity, falls back to the area around tg.pos().
        if (tg.entity() instanceof Mob m && Util.isFoe(m)) targets.add(m);
        else targets.addAll(Util.foes(level, tg.pos(), 5.0));
        List<Mob> frozen = new ArrayList<>();
        for (Mob m : targets) {
            // Only mobs for which m_21525_() was false are set with m_21557_(true) and recorded in
            // frozen, so a mob already in that state before the cast is left in it by the later
            // restore.
            if (!m.m_21525_()) { m.m_21557_(true); frozen.add(m); }
            // Both effects run for 140, which is longer than both the 120-step visual loop and the
            // restore delay of 122.
            m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 140, 4, false, false));
            m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 140, 0, false, false));
        }
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11880_, 1.5f, 0.6f);
        Util.loop(120, 1, tick -> {
            // targets is fixed at cast time. Mobs that die stay in the list and are skipped by the
            // m_6084_ check.
            for (Mob m : targets) if (m.m_6084_()) {
                // The particle height cycles with tick % 20, rising from 0.2 to 2.1 above the mob
                // in steps of 0.1 and then dropping back.
                Fx.burst(level, ParticleTypes.f_235898_, m.m_20185_(), m.m_20186_() + 0.2 + (tick % 20) * 0.1,
                        m.m_20189_(), 2, 0.4, 0.2, 0.4, 0.02);
                Fx.burst(level, Pal.DREAD, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 2, 0.4, 0.6, 0.4, 0);
            }
        });
        // Restore AI only on mobs this power switched off
        Scheduler.later(122, () -> {
            // Mobs that died during the freeze are skipped, so only living frozen mobs get
            // m_21557_(false).
            for (Mob m : frozen) if (m.m_6084_()) m.m_21557_(false);
        });
    }

    /**
     * Hits the six nearest foes within 20.0 of the player in four waves, each drawing five slanted
     * columns around every living target.
     */
    static void shadowHands(ServerLevel level, Player player) {
        List<Mob> all = new ArrayList<>(Util.foes(level, player.m_20182_(), 20.0));
        // Sorting ascending by m_20280_(player) puts the closest mobs first, so the first six
        // entries of the sorted list are the nearest.
        all.sort(Comparator.comparingDouble(m -> m.m_20280_(player)));
        // The sublist is copied so targets is not a view of all. Math.min covers fewer than six foes,
        // including none.
        List<Mob> targets = new ArrayList<>(all.subList(0, Math.min(6, all.size())));
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11880_, 1.5f, 0.5f);
        // Wave delays are g * 14 + 1, giving 1, 15, 29 and 43; the targets list is shared by all
        // four waves and is not refreshed between them.
        for (int g = 0; g < 4; g++) Scheduler.later(g * 14 + 1, () -> {
            for (Mob m : targets) if (m.m_6084_()) {
                double bx = m.m_20185_(), by = m.m_20186_(), bz = m.m_20189_();
                for (int f = 0; f < 5; f++) {
                    // Five columns are spaced by 2π / 5, which is 72 degrees apart around the mob.
                    double a = f * Math.PI * 2 / 5;
                    for (double y = 0; y <= 2.4; y += 0.3) {
                        // The radius shrinks as y rises: 0.9 at y = 0 and 0.9 - 2.4 * 0.15 = 0.54
                        // at y = 2.4, so the columns lean inward.
                        double rr = 0.9 - y * 0.15;
                        Fx.burst(level, Pal.DREAD, bx + Math.cos(a) * rr, by + y,
                                bz + Math.sin(a) * rr, 1, 0, 0, 0, 0);
                    }
                }
                Fx.burst(level, ParticleTypes.f_235898_, bx, by + 0.5, bz, 8, 0.4, 0.6, 0.4, 0.04);
                Fx.burst(level, ParticleTypes.f_123783_, bx, by + 1, bz, 10, 0.5, 0.8, 0.5, 0);
                // A target alive for all four waves takes 4 × 6f = 24 damage in total before any
                // changes Util.hurt makes.
                Util.hurt(level, player, m, 6f);
                m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false));
            }
            // Plays once per wave, even when targets is empty.
            Fx.sound(level, player.m_20183_(), SoundEvents.f_215762_, 2f, 0.6f);
        });
    }

    /**
     * Runs 60 loop steps around the caster, playing sounds every 15 steps and applying three
     * effects to foes within 24.0 every 10 steps.
     */
    static void whispers(ServerLevel level, Player player) {
        Fx.screen(level, player.m_20182_(), 30.0, 0.35f, 0f, 1, 0x2A1838);
        Util.loop(60, 1, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_();
            if (tick % 15 == 0) {
                // The pitch depends on tick % 30: tick 0 gives 0.5, tick 15 gives 0.65, and tick
                // 30 returns to 0.5.
                Fx.sound(level, player.m_20183_(), SoundEvents.f_11851_, 1.5f,
                        0.5f + (tick % 30) * 0.01f);
                Fx.sound(level, player.m_20183_(), SoundEvents.f_215762_,
                        2f, 0.7f);
            }
            for (Mob m : Util.foes(level, me, 24.0)) {
                // Every 10th step re-applies effects of duration 60 and 80, which is longer than
                // the 10-step gap between refreshes.
                if (tick % 10 == 0) {
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 1, false, false));
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, false));
                }
                Fx.burst(level, ParticleTypes.f_235898_, m.m_20185_(), m.m_20186_() + 0.3 + (tick % 20) * 0.1,
                        m.m_20189_(), 1, 0.3, 0.2, 0.3, 0.01);
            }
            // This burst is centred on the caster with a spread of 6 horizontally and 2
            // vertically, so it covers the area around the player rather than any single mob.
            Fx.burst(level, ParticleTypes.f_235898_, me.f_82479_, me.f_82480_ + 1, me.f_82481_, 2, 6, 2, 6, 0.01);
        });
    }

    /**
     * Summons an allied mob five units behind the player's flattened look direction, buffs it, and
     * draws particles on it while it stays alive.
     */
    static void theStalker(ServerLevel level, Player player) {
        // Subtracting Util.flatLook scaled by 5 places the spawn point opposite the player's
        // facing on the horizontal plane.
        Vec3 pos = player.m_20182_().m_82546_(Util.flatLook(player).m_82490_(5));
        Mob s = Util.ally(level, player, EntityType.f_20460_, pos, 800,
                "§8§oThe Stalker");
        // Util.ally may return null, and in that case no effects, sounds or visuals are produced.
        if (s == null) return;
        s.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 800, 1, false, false));
        s.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 800, 3, false, false));
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11851_, 2f, 0.4f);
        Fx.screen(level, player.m_20182_(), 30.0, 0.4f, 0f, 1, 0x100818);
        Util.loop(400, 2, tick -> {
            // Once the ally is removed or no longer alive, each remaining step returns before
            // drawing; 400 steps with a step of 2 give 400 × 2 = 800, the same figure passed to
            // Util.ally and to both effect durations.
            if (s.m_213877_() || !s.m_6084_()) return;
            Fx.burst(level, Pal.DREAD, s.m_20185_(), s.m_20186_() + 1.5, s.m_20189_(), 4, 0.5, 1, 0.5, 0);
            Fx.burst(level, ParticleTypes.f_235898_, s.m_20185_(), s.m_20186_() + 0.5, s.m_20189_(), 1, 0.4, 0.3, 0.4, 0.01);
            Fx.burst(level, ParticleTypes.f_123783_, s.m_20185_(), s.m_20186_() + 2, s.m_20189_(), 3, 0.5, 0.8, 0.5, 0);
        });
    }

    /**
     * Drives foes within 16.0 directly away from the player on each of 25 steps spaced 4 apart,
     * and redraws an expanding ring around the caster.
     */
    static void fearAura(ServerLevel level, Player player) {
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11880_, 2f, 0.7f);
        Fx.screen(level, player.m_20182_(), 30.0, 0.4f, 3f, 8, 0x1A0A28);
        Util.loop(25, 4, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_();
            for (Mob m : Util.foes(level, me, 16.0)) {
                Vec3 away = m.m_20182_().m_82546_(me);
                away = new Vec3(away.f_82479_, 0, away.f_82481_);
                // A squared length under 0.01 means the mob is within 0.1 of the caster
                // horizontally, where normalizing is unreliable, so the direction falls back to
                // +x.
                away = away.m_82556_() < 0.01 ? new Vec3(1, 0, 0) : away.m_82541_();
                // m_6710_(null) is called before the move order so that the mob's navigation is
                // not pulled back by its previous target.
                m.m_6710_(null);
                // The destination is ten units along the away direction from the mob's own
                // position, at its current height, with 1.4 as the last argument.
                m.m_21573_().m_26519_(m.m_20185_() + away.f_82479_ * 10, m.m_20186_(),
                        m.m_20189_() + away.f_82481_ * 10, 1.4);
            }
            // The ring radius is 2 + (tick % 8) * 1.6, cycling from 2 out to 13.2 and then
            // restarting.
            Fx.ring(level, Pal.VOID, me.f_82479_, me.f_82480_ + 0.3, me.f_82481_, 2 + (tick % 8) * 1.6, 40);
            Fx.burst(level, ParticleTypes.f_123783_, me.f_82479_, me.f_82480_ + 1, me.f_82481_,
                    12, 8.0, 2, 8.0, 0);
        });
    }

    /**
     * Weakens foes within 14.0 of the caster and, for 40 steps spaced 2 apart, draws a face above
     * each living one, turned so that it faces the caster.
     */
    static void uncannySmile(ServerLevel level, Player player) {
        // The list is taken once at cast time; foes who come into range later are not affected or
        // drawn.
        List<Mob> targets = Util.foes(level, player.m_20182_(), 14.0);
        for (Mob m : targets) {
            // Three effects with duration 120 are applied once to each target at cast time.
            m.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 120, 1));
            m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 120, 0, false, false));
            m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 1, false, false));
        }
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11851_, 2f, 0.3f);
        Util.loop(40, 2, tick -> {
            for (Mob m : targets) if (m.m_6084_()) {
                Vec3 toCaster = player.m_20182_().m_82546_(m.m_20182_());
                toCaster = new Vec3(toCaster.f_82479_, 0, toCaster.f_82481_);
                // When the mob stands within 0.1 of the caster horizontally, the direction falls
                // back to +z so that side stays defined.
                toCaster = toCaster.m_82556_() < 0.01 ? new Vec3(0, 0, 1) : toCaster.m_82541_();
                // side is toCaster turned 90 degrees in the horizontal plane; its dot product with
                // toCaster is -z·x + x·z = 0, so the face points sideways across the mob's view of
                // the caster.
                Vec3 side = new Vec3(-toCaster.f_82481_, 0, toCaster.f_82479_);
                // cy sits 0.9 above the sum of m_20186_() and m_20206_(), so the face floats above
                // the mob.
                double cy = m.m_20186_() + m.m_20206_() + 0.9;
                for (int i = 0; i <= 14; i++) {
                    // Angles run from 1.15π to 1.85π in 14 even steps (15 points); sin is negative
                    // over that whole range, reaching -1 at 1.5π, so the arc curves downward with
                    // its lowest point, -0.5 after scaling, in the middle.
                    double a = Math.PI * (1.15 + 0.7 * i / 14);
                    double sx = Math.cos(a) * 0.7, sy = Math.sin(a) * 0.5;
                    Fx.burst(level, Pal.WHITE, m.m_20185_() + side.f_82479_ * sx, cy + sy + 0.4,
                            m.m_20189_() + side.f_82481_ * sx, 1, 0, 0, 0, 0);
                }
                // Two single points at ±0.28 along side and at cy + 0.55 sit above the arc, whose
                // highest points are near cy + 0.17.
                Fx.burst(level, Pal.WHITE, m.m_20185_() + side.f_82479_ * 0.28, cy + 0.55,
                        m.m_20189_() + side.f_82481_ * 0.28, 1, 0, 0, 0, 0);
                Fx.burst(level, Pal.WHITE, m.m_20185_() - side.f_82479_ * 0.28, cy + 0.55,
                        m.m_20189_() - side.f_82481_ * 0.28, 1, 0, 0, 0, 0);
            }
        });
    }

    /**
     * Sends four shock pulses out from the spot where the cast happened, each damaging and pushing
     * foes in a band 4 wide further out than the last.
     */
    static void echoPulse(ServerLevel level, Player player) {
        // The centre is captured once, so the pulses keep coming from the cast position even if
        // the player moves away.
        Vec3 c = player.m_20182_();
        for (int p = 0; p < 4; p++) {
            final int pulse = p;
            // Pulse delays are pulse * 12 + 1, that is 1, 13, 25 and 37; the loop variable is
            // copied into pulse so each lambda keeps its own value.
            Scheduler.later(pulse * 12 + 1, () -> {
                // Radii are 4, 8, 12 and 16, and the sound pitch falls 1.4, 1.2, 1.0 and 0.8
                // across the pulses.
                double r = 4.0 * (pulse + 1);
                Fx.sound(level, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_),
                        SoundEvents.f_215771_, 1.5f, 1.4f - pulse * 0.2f);
                Fx.screen(level, c, 30.0, 0.2f, 1.5f, 4, 0xD8D0FF);
                // Only the outer shell of each pulse hits
                for (Mob m : Util.foes(level, c, r)) if (m.m_20238_(c) >= (r - 4.0) * (r - 4.0)) {
                    // With r = 8, a foe at distance 5 passes the shell test (25 ≥ 16) and takes
                    // 12f plus a shove from c, while one at distance 3 (9 < 16) is skipped because
                    // the first pulse covered it.
                    Util.hurt(level, player, m, 12f);
                    Util.shove(m, c, 0.9, 0.3);
                }
                Util.loop(10, 1, t -> {
                    // rr starts at the inner edge r - 4 and grows by 0.4 per step; for the first
                    // pulse r - 4 is 0, so Math.max holds the radius at 0.5 or more.
                    double rr = (r - 4.0) + t * 0.4;
                    Fx.ring(level, ParticleTypes.f_235902_, c.f_82479_, c.f_82480_ + 1, c.f_82481_,
                            Math.max(0.5, rr), 6);
                    Fx.ring(level, Pal.LAVENDER, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, Math.max(0.5, rr), 40);
                });
            });
        }
    }

    /**
     * Judges a single foe under the crosshair: after a wind-up of 20 steps it is killed outright
     * if it was at half health or less when the cast started, and otherwise takes heavy damage.
     */
    static void dreadVerdict(ServerLevel level, Player player) {
        Util.Target tg = Util.pick(level, player, 50.0);
        // Without a foe mob at the picked point, the player gets a message and nothing is
        // scheduled.
        if (!(tg.entity() instanceof Mob m) || !Util.isFoe(m)) {
            Util.msg(player, "§cNo one to judge...");
            return;
        }
        // weak is fixed at cast time: a mob with maximum 20 and 10 health counts as weak, while
        // one at 10.5 does not, even if it is hurt further during the wind-up.
        boolean weak = m.m_21223_() <= m.m_21233_() * 0.5f;
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11880_, 2f, 0.5f);
        Fx.screen(level, player.m_20182_(), 30.0, 0.6f, 3f, 10, 0x000000);
        Util.loop(20, 1, tick -> {
            if (!m.m_6084_()) return;
            // The sphere radius is 3 - tick * 0.12, shrinking from 3 at tick 0 to 0.72 at tick 19
            // onto the mob's mid-height.
            Fx.sphere(level, Pal.DREAD, m.m_20182_().m_82520_(0, m.m_20206_() / 2, 0),
                    3 - tick * 0.12, 30, tick * 0.3);
            Fx.burst(level, ParticleTypes.f_235898_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 3, 0.5, 0.8, 0.5, 0.05);
        });
        Scheduler.later(22, () -> {
            // A mob that died during the wind-up gets no verdict, burst or final sound.
            if (!m.m_6084_()) return;
            Vec3 mid = m.m_20182_().m_82520_(0, m.m_20206_() / 2, 0);
            if (weak) {
                // A damage value of 100000f is passed with a source built from the player; if the
                // mob still lives afterwards, m_6074_() is called as a fallback.
                m.m_6469_(level.m_269111_().m_269104_(player, player), 100000f);
                if (m.m_6084_()) m.m_6074_();
                Fx.burst(level, ParticleTypes.f_235898_, mid.f_82479_, mid.f_82480_, mid.f_82481_, 60, 0.6, 0.8, 0.6, 0.2);
                Fx.burst(level, ParticleTypes.f_123765_, mid.f_82479_, mid.f_82480_, mid.f_82481_, 30, 0.6, 0.8, 0.6, 0.1);
            } else {
                // A target that was not weak takes 30f through Util.hurt plus an effect of
                // duration 100 and amplifier 2.
                Util.hurt(level, player, m, 30f);
                m.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 2));
                Fx.burst(level, ParticleTypes.f_235898_, mid.f_82479_, mid.f_82480_, mid.f_82481_, 25, 0.5, 0.7, 0.5, 0.1);
            }
            Fx.sound(level, BlockPos.m_274561_(mid.f_82479_, mid.f_82480_, mid.f_82481_),
                    SoundEvents.f_11913_, 1.5f, 0.5f);
        });
    }

    /**
     * Drops 14 meteors at random spots within 8 of the picked point, each drawn falling over 8
     * scheduled frames before it strikes.
     */
    static void starfall(ServerLevel level, Player player) {
        Vec3 c = Util.pick(level, player, 60.0).pos();
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11934_, 3f, 0.8f);
        for (int i = 0; i < 14; i++) {
            // For a random draw r, each offset is (r - 0.5) * 16; r = 0.75 gives +4, and the
            // offset is applied only in x and z.
            Vec3 hit = c.m_82520_((level.f_46441_.m_188500_() - 0.5) * 16, 0,
                    (level.f_46441_.m_188500_() - 0.5) * 16);
            // Start delays are i * 3 + 1, so meteors begin at 1, 4, …, 40 and overlap in flight.
            int start = i * 3 + 1;
            for (int s = 0; s < 8; s++) {
                final int st = s;
                Scheduler.later(start + s, () -> {
                    // Height falls 24, 21, …, 3 over the eight frames, and the x offset h * 0.15
                    // drops from 3.6 to 0.45, so each trail slants in as it descends.
                    double h = 24 - st * 3;
                    Fx.burst(level, ParticleTypes.f_123810_, hit.f_82479_ + h * 0.15,
                            hit.f_82480_ + h, hit.f_82481_, 3, 0.05, 0.4, 0.05, 0.02);
                    Fx.burst(level, Pal.CREAM, hit.f_82479_ + h * 0.15, hit.f_82480_ + h, hit.f_82481_, 2, 0.05, 0.3, 0.05, 0);
                });
            }
            // Impact comes at start + 8, one delay after the last trail frame; the final meteor
            // lands at 48.
            Scheduler.later(start + 8, () -> {
                Fx.burst(level, ParticleTypes.f_123815_, hit.f_82479_, hit.f_82480_ + 0.5, hit.f_82481_, 40, 0.3, 0.3, 0.3, 0.25);
                Fx.ring(level, Pal.PINK, hit.f_82479_, hit.f_82480_ + 0.2, hit.f_82481_, 2.5, 24);
                Fx.sound(level, BlockPos.m_274561_(hit.f_82479_, hit.f_82480_, hit.f_82481_),
                        SoundEvents.f_144243_, 2, 1.6f);
                // Impact areas can overlap, so a foe within 3.5 of several hit points takes 12f
                // from each of them.
                for (Mob m : Util.foes(level, hit, 3.5)) Util.hurt(level, player, m, 12f);
            });
        }
    }

    /**
     * Buffs nearby players once, then draws three waving light bands above the caster for 80 steps
     * spaced 2 apart.
     */
    static void aurora(ServerLevel level, Player player) {
        // Only players within 16.0 at cast time receive the two effects of duration 300; players
        // who arrive later do not.
        for (ServerPlayer sp : Util.playersNear(level, player.m_20182_(), 16.0)) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 300, 1));
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 1));
        }
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11737_, 3f, 1.4f);
        Fx.screen(level, player.m_20182_(), 40.0, 0.3f, 0f, 1, 0xC8FFE8);
        Util.loop(80, 2, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 c = player.m_20182_();
            for (int band = 0; band < 3; band++) {
                for (int i = 0; i <= 40; i++) {
                    // x runs from (0 - 20) * 0.7 = -14 to (40 - 20) * 0.7 = +14 across 41 points.
                    double x = (i - 20) * 0.7;
                    // The bands sit at heights 14, 16 and 18 above the player, each waving by up
                    // to ±2.2 as tick advances.
                    double y = 14 + band * 2 + Math.sin(i * 0.35 + tick * 0.16) * 2.2;
                    // Band depths are -3, 0 and +3 in z, each swaying by up to ±1.5.
                    double z = band * 3 - 3 + Math.cos(i * 0.2 + tick * 0.1) * 1.5;
                    Fx.burst(level, Pal.AURORA, c.f_82479_ + x, c.f_82480_ + y, c.f_82481_ + z, 1, 0.1, 0.5, 0.1, 0);
                }
            }
        });
    }

    /**
     * Marks 8 random spots within 6 of the picked point with rings, then strikes each one with a
     * lightning bolt and area damage 10 delays later.
     */
    static void dreamLightning(ServerLevel level, Player player) {
        Vec3 c = Util.pick(level, player, 50.0).pos();
        for (int i = 0; i < 8; i++) {
            // The offset (r - 0.5) * 12 keeps each strike within ±6 of the centre in x and z.
            Vec3 at = c.m_82520_((level.f_46441_.m_188500_() - 0.5) * 12, 0,
                    (level.f_46441_.m_188500_() - 0.5) * 12);
            // Each ring goes up at i * 4 + 1, and its strike at i * 4 + 11 lands exactly 10 later
            // at the same captured spot.
            Scheduler.later(i * 4 + 1, () -> Fx.ring(level, Pal.LAVENDER, at.f_82479_, at.f_82480_ + 0.1, at.f_82481_, 2, 24));
            Scheduler.later(i * 4 + 11, () -> {
                LightningBolt b = EntityType.f_20465_.m_20615_(level);
                // m_20615_ can return null; in that case no bolt is added to the level, but the
                // damage and particles still follow.
                if (b != null) { b.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_); b.m_20874_(true); level.m_7967_(b); }
                // Damage of 20f to foes within 3.5 is dealt here directly, separate from the bolt
                // entity.
                for (Mob m : Util.foes(level, at, 3.5)) Util.hurt(level, player, m, 20f);
                Fx.burst(level, ParticleTypes.f_175830_, at.f_82479_, at.f_82480_ + 1, at.f_82481_, 30, 0.8, 1.2, 0.8, 0.3);
                Fx.burst(level, Pal.PINK, at.f_82479_, at.f_82480_ + 1, at.f_82481_, 15, 0.8, 1.2, 0.8, 0);
                Fx.screen(level, at, 40.0, 0.3f, 2f, 4, 0xF0E0FF);
            });
        }
    }

    /**
     * Animates a comet flying in a straight line to the picked point over 26 steps, then detonates
     * there with damage, knockback, an explosion and expanding rings.
     */
    static void comet(ServerLevel level, Player player) {
        Vec3 c = Util.pick(level, player, 80.0).pos();
        // The comet starts 30 units along +x and +z and 70 units above the target point.
        Vec3 start = c.m_82520_(30, 70, 30);
        int travel = 26;
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11932_, 3f, 0.4f);
        Util.loop(travel, 1, tick -> {
            // f = (tick + 1) / 26, so if tick starts at 0 the first step is already 1/26 of the
            // way and the last step reaches c.
            double f = (tick + 1) / (double) travel;
            Vec3 p = start.m_165921_(c, f);
            Fx.sphere(level, Pal.CREAM, p, 1.6, 18, tick);
            Fx.burst(level, ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 14, 0.8, 0.8, 0.8, 0.05);
            Fx.burst(level, Pal.DREAM, p.f_82479_, p.f_82480_, p.f_82481_, 8, 1, 1, 1, 0);
            // The trail line runs from 0.2 behind the head back toward the start, clamped at 0 so
            // it never begins before start.
            Fx.line(level, Pal.HAZE, start.m_165921_(c, Math.max(0, f - 0.2)), p, 1);
        });
        // Impact is scheduled at travel + 1 = 27, after the flight loop.
        Scheduler.later(travel + 1, () -> {
            // The explosion is passed a null entity and Level.ExplosionInteraction.NONE; foe
            // damage comes from the separate Util.hurt loop of 40f within 9.0.
            level.m_254849_(null, c.f_82479_, c.f_82480_, c.f_82481_, 5.0f, Level.ExplosionInteraction.NONE);
            for (Mob m : Util.foes(level, c, 9.0)) {
                Util.hurt(level, player, m, 40f);
                Util.shove(m, c, 1.5, 0.6);
            }
            Fx.screen(level, c, 100.0, 1f, 6f, 20, 0xFFFFFF);
            Fx.burst(level, ParticleTypes.f_123747_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 1, 0, 0, 0, 0);
            Util.loop(14, 1, tick -> {
                // Two rings expand at different rates, 1 + 0.9 tick and 1 + 0.7 tick, so they
                // separate as they grow.
                Fx.ring(level, Pal.CREAM, c.f_82479_, c.f_82480_ + 0.3, c.f_82481_, 1 + tick * 0.9, 48);
                Fx.ring(level, Pal.PINK, c.f_82479_, c.f_82480_ + 0.6, c.f_82481_, 1 + tick * 0.7, 36);
            });
        });
    }

    /**
     * Traps the picked foe and foes near the picked point in bubbles for 100 steps, with small
     * damage on a timer and a final burst of damage.
     */
    static void bubblePrison(ServerLevel level, Player player) {
        Util.Target tg = Util.pick(level, player, 40.0);
        List<Mob> targets = new ArrayList<>();
        // Both the picked foe and every foe within 3.0 are added, each once even when returned by
        // both.
        if (tg.entity() instanceof Mob m && Util.isFoe(m)) targets.add(m);
        for (Mob m : Util.foes(level, tg.pos(), 3.0)) if (!targets.contains(m)) targets.add(m);
        for (Mob m : targets) {
            // Both effects last 100, matching the length of the bubble loop.
            m.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0, false, false));
            m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 5, false, false));
        }
        Fx.sound(level, player.m_20183_(), SoundEvents.f_144243_, 2f, 0.6f);
        Util.loop(100, 1, tick -> {
            for (Mob m : targets) if (m.m_6084_()) {
                Vec3 mid = m.m_20182_().m_82520_(0, m.m_20206_() / 2, 0);
                // The bubble radius scales with m_20205_(): 1.5 + 0.4 × m_20205_, so a value of
                // 0.6 gives 1.74; the two spheres spin in opposite directions.
                Fx.sphere(level, ParticleTypes.f_123795_, mid, 1.5 + m.m_20205_() * 0.4, 12, tick * 0.1);
                Fx.sphere(level, Pal.BLUE, mid, 1.6 + m.m_20205_() * 0.4, 8, -tick * 0.1);
                // If tick runs from 0 to 99, tick % 20 == 0 fires at 0, 20, 40, 60 and 80, which
                // is five hits of 2f.
                if (tick % 20 == 0) Util.hurt(level, player, m, 2f);
            }
        });
        // At 102 every living target takes a final 10f; dead ones are skipped but the closing
        // sound plays regardless.
        Scheduler.later(102, () -> {
            for (Mob m : targets) if (m.m_6084_()) {
                Util.hurt(level, player, m, 10f);
                Fx.burst(level, ParticleTypes.f_123772_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(),
                        40, 1, 1, 1, 0.1);
            }
            Fx.sound(level, player.m_20183_(), SoundEvents.f_144243_, 2, 1.9f);
        });
    }

    /**
     * Spins six petal points around the caster for 120 steps and, every 8th step, damages and
     * pushes foes within 6.0.
     */
    static void petalStorm(ServerLevel level, Player player) {
        Fx.sound(level, player.m_20183_(), SoundEvents.f_276532_, 2f, 1.3f);
        Util.loop(120, 1, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_().m_82520_(0, 1, 0);
            // The orbit radius breathes between 1.5 and 4.5 as sin(tick * 0.08) swings between -1
            // and 1.
            double rr = 3.0 + Math.sin(tick * 0.08) * 1.5;
            for (int i = 0; i < 6; i++) {
                double a = tick * 0.30 + i * Math.PI / 3;
                // The modulo 3.0 makes each point climb from 0.8 below me to 2.2 above it and then
                // wrap back; the i * 0.5 term staggers the six points.
                double y = me.f_82480_ - 0.8 + ((tick * 0.1 + i * 0.5) % 3.0);
                Fx.burst(level, ParticleTypes.f_276452_, me.f_82479_ + Math.cos(a) * rr, y,
                        me.f_82481_ + Math.sin(a) * rr, 2, 0.1, 0.1, 0.1, 0);
                Fx.burst(level, Pal.PINK, me.f_82479_ + Math.cos(a) * rr, y,
                        me.f_82481_ + Math.sin(a) * rr, 1, 0, 0, 0, 0);
            }
            // Foes are searched around me, which is one unit above the player's feet.
            if (tick % 8 == 0) for (Mob m : Util.foes(level, me, 6.0)) {
                Util.hurt(level, player, m, 3f);
                // Knockback is taken from the player's feet position rather than from me.
                Util.shove(m, player.m_20182_(), 0.4, 0.15);
            }
        });
    }

    /**
     * Gives the caster one effect, then for 120 steps surrounds them with spores and, every 10th
     * step, applies three effects to foes within 10.0.
     */
    static void sporeDream(ServerLevel level, Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 160, 1));
        Fx.sound(level, player.m_20183_(), SoundEvents.f_276532_, 2f, 0.8f);
        Util.loop(120, 1, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_().m_82520_(0, 1.2, 0);
            Fx.burst(level, ParticleTypes.f_175833_, me.f_82479_, me.f_82480_, me.f_82481_,
                    10, 6.0, 2, 6.0, 0);
            Fx.burst(level, Pal.MINT, me.f_82479_, me.f_82480_, me.f_82481_,
                    4, 5.0, 2, 5.0, 0);
            // Effect durations of 60 and 80 are longer than the 10-step gap, so foes that stay in
            // range stay affected.
            if (tick % 10 == 0) for (Mob m : Util.foes(level, me, 10.0)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
            }
        });
    }

    /**
     * Every loop step (50 steps spaced 4 apart) clears the target and stops the navigation of
     * every foe within 20.0, and applies an effect of duration 40 and amplifier 4.
     */
    static void lullaby(ServerLevel level, Player player) {
        Fx.sound(level, player.m_20183_(), SoundEvents.f_144243_, 2f, 0.5f);
        Util.loop(50, 4, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_();
            for (Mob m : Util.foes(level, me, 20.0)) {
                m.m_6710_(null);
                m.m_21573_().m_26573_();
                m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 4, false, false));
                Fx.burst(level, ParticleTypes.f_123758_, m.m_20185_(), m.m_20186_() + m.m_20206_() + 0.5,
                        m.m_20189_(), 1, 0.3, 0.2, 0.3, 0);
            }
            // Six notes orbit at radius 2, 60 degrees apart, turning by 0.2 radians per step.
            for (int i = 0; i < 6; i++) {
                double a = tick * 0.20 + i * Math.PI / 3;
                Fx.burst(level, ParticleTypes.f_123758_, me.f_82479_ + Math.cos(a) * 2, me.f_82480_ + 1.5,
                        me.f_82481_ + Math.sin(a) * 2, 1, 0, 0, 0, 0);
            }
            Fx.burst(level, Pal.LAVENDER, me.f_82479_, me.f_82480_ + 1, me.f_82481_, 5, 3, 1, 3, 0);
        });
    }

    /**
     * Grants three distinct effects drawn at random from a pool of twelve, tells the player which
     * ones they got, and plays a rising spiral ending in a burst overhead.
     */
    static void makeAWish(ServerLevel level, Player player) {
        MobEffect[] pool = {MobEffects.f_19596_, MobEffects.f_19600_,
                MobEffects.f_19605_, MobEffects.f_19606_, MobEffects.f_19603_,
                MobEffects.f_19611_, MobEffects.f_19607_, MobEffects.f_19617_,
                MobEffects.f_19598_, MobEffects.f_19621_, MobEffects.f_19616_,
                MobEffects.f_19608_};
        // The pool is copied into an ArrayList because the list returned by List.of cannot be
        // modified and would throw on remove.
        List<MobEffect> list = new ArrayList<>(List.of(pool));
        StringBuilder sb = new StringBuilder();
        // Three distinct effects drawn without replacement
        for (int i = 0; i < 3 && !list.isEmpty(); i++) {
            // The drawn index is taken from the current size, and remove shrinks the list, so no
            // effect can be drawn twice.
            MobEffect e = list.remove(level.f_46441_.m_188503_(list.size()));
            player.m_7292_(new MobEffectInstance(e, 1200, 1));
            // The comma goes before every name except the first, so three names read like "A, B,
            // C".
            if (i > 0) sb.append(", ");
            sb.append(e.m_19482_().getString());
        }
        Util.msg(player, "§dYour wish: §f" + sb);
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11934_, 3f, 1f);
        Fx.screen(level, player.m_20182_(), 30.0, 0.6f, 0f, 1, 0xFFF0B0);
        Util.loop(40, 1, tick -> {
            // Each step re-reads the player's position, so the spirals follow the caster as they
            // move.
            Fx.spiral(level, ParticleTypes.f_123810_, player.m_20182_(), 1.2, 6, 3, 30, tick * 0.3);
            Fx.spiral(level, Pal.YELLOW, player.m_20182_(), 1.0, 6, 3, 20, -tick * 0.3);
        });
        // The finale at 41 follows the 40-step loop and is placed 6 above the player's position at
        // that moment.
        Scheduler.later(41, () -> {
            Fx.burst(level, ParticleTypes.f_123767_, player.m_20185_(), player.m_20186_() + 6,
                    player.m_20189_(), 80, 0.6, 0.6, 0.6, 0.4);
            Fx.burst(level, ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 6, player.m_20189_(), 1, 0, 0, 0, 0);
        });
    }

    /**
     * Fires 160 single rainbow particles with random spreads from one unit above the caster, then
     * damages and knocks back foes within 7.0, all at once with no scheduling.
     */
    static void confettiBlast(ServerLevel level, Player player) {
        Vec3 c = player.m_20182_().m_82520_(0, 1, 0);
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11928_, 3f, 1f);
        Fx.screen(level, c, 30.0, 0.4f, 2f, 5, 0xFFFFFF);
        for (int i = 0; i < 160; i++) {
            // Each particle draws its own hue and spread; the spread is (r - 0.5) * 8 in x and z
            // and (r - 0.5) * 6 in y.
            Fx.burst(level, Pal.rainbow(level.f_46441_.m_188501_()), c.f_82479_, c.f_82480_, c.f_82481_,
                    1, (level.f_46441_.m_188500_() - 0.5) * 8, (level.f_46441_.m_188500_() - 0.5) * 6,
                    (level.f_46441_.m_188500_() - 0.5) * 8, 0);
        }
        Fx.burst(level, ParticleTypes.f_123815_, c.f_82479_, c.f_82480_, c.f_82481_, 60, 0.2, 0.2, 0.2, 0.4);
        for (Mob m : Util.foes(level, c, 7.0)) { Util.hurt(level, player, m, 8f); Util.shove(m, c, 1.2, 0.5); }
    }

    /**
     * Runs 160 steps around the caster with orbiting notes, sounds at random pitch and, every 40th
     * step, buffs nearby players and weakens nearby foes.
     */
    static void phantomOrchestra(ServerLevel level, Player player) {
        Util.loop(160, 1, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 me = player.m_20182_();
            for (int i = 0; i < 4; i++) {
                // Four notes sit 90 degrees apart at radius 2.5, and each bobs by up to ±0.5 on
                // its own phase.
                double a = tick * 0.15 + i * Math.PI / 2;
                Fx.burst(level, ParticleTypes.f_123758_, me.f_82479_ + Math.cos(a) * 2.5,
                        me.f_82480_ + 1 + Math.sin(tick * 0.1 + i) * 0.5, me.f_82481_ + Math.sin(a) * 2.5, 1, 0, 0, 0, 0);
            }
            Fx.burst(level, ParticleTypes.f_123810_, me.f_82479_, me.f_82480_ + 1, me.f_82481_, 1, 3, 1, 3, 0.01);
            // The pitch is 0.5 plus a random value scaled by 1.5; a draw of 0.5 gives 1.25.
            if (tick % 10 == 0) Fx.sound(level, player.m_20183_(), SoundEvents.f_144243_, 2f, 0.5f + level.f_46441_.m_188501_() * 1.5f);
            if (tick % 20 == 0) Fx.sound(level, player.m_20183_(), SoundEvents.f_11699_, 1.5f, 0.6f + level.f_46441_.m_188501_() * 0.8f);
            // Every 40th step, players and foes within 14.0 get effects of duration 60; this step
            // runs even when no one is in range.
            if (tick % 40 == 0) {
                for (ServerPlayer sp : Util.playersNear(level, me, 14.0)) {
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1));
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 60, 1));
                }
                for (Mob m : Util.foes(level, me, 14.0)) {
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, false));
                }
            }
        });
    }

    /** Memory Anchor / Recall — cast once to anchor, again to return. */
    private record Anchor(ResourceKey<Level> dim, Vec3 pos) {}
    /**
     * Holds one anchor per player UUID across all calls; entries stay until that player recalls in
     * the same dimension, and storing a new anchor replaces the old one.
     */
    private static final Map<UUID, Anchor> ANCHORS = new HashMap<>();

    /**
     * A cast either returns the player to a stored anchor in the same dimension or stores the
     * current position as a new anchor.
     */
    static void memoryAnchor(ServerLevel level, Player player) {
        Anchor a = ANCHORS.get(player.m_20148_());
        // An anchor in another dimension fails this test and is overwritten by the else branch
        // rather than used, so cross-dimension recall does not happen.
        if (a != null && a.dim() == level.m_46472_()) {
            // The entry is removed before teleporting, so the next cast stores a fresh anchor
            // instead of recalling again.
            ANCHORS.remove(player.m_20148_());
            Vec3 dest = a.pos();
            Fx.fog(level, player.m_20182_().m_82520_(0, 1, 0), 2, 30);
            Fx.burst(level, ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1,
                    player.m_20189_(), 40, 0.5, 1, 0.5, 0.3);
            // Fog and particles are placed at the departure point first and at the destination
            // after Util.tp.
            Util.tp(player, dest.f_82479_, dest.f_82480_, dest.f_82481_);
            Fx.fog(level, dest.m_82520_(0, 1, 0), 2, 30);
            Fx.burst(level, ParticleTypes.f_123810_, dest.f_82479_, dest.f_82480_ + 1, dest.f_82481_, 40, 0.5, 1, 0.5, 0.1);
            Fx.screen(level, dest, 30.0, 0.5f, 1f, 4, 0xE8E0FF);
            Fx.sound(level, player.m_20183_(), SoundEvents.f_11852_, 2f, 0.9f);
        } else {
            // The dimension key and position are captured here; the visuals below use this same
            // fixed position.
            ANCHORS.put(player.m_20148_(), new Anchor(level.m_46472_(), player.m_20182_()));
            Util.msg(player, "§dMemory anchored. Cast again to return here.");
            Fx.sound(level, player.m_20183_(), SoundEvents.f_276532_, 2f, 1.2f);
            Vec3 c = player.m_20182_();
            // The column and rising ring stay at the anchored spot even if the player walks away.
            Util.loop(30, 1, tick -> {
                Fx.column(level, Pal.LAVENDER, c, 3, 0.4, 0.3);
                Fx.ring(level, ParticleTypes.f_123810_, c.f_82479_, c.f_82480_ + 0.2 + tick * 0.1, c.f_82481_, 1.2, 14);
            });
        }
    }

    /** Epiphany — experience, an instant full heal and a long-lasting luck effect. */
    static void epiphany(ServerLevel level, Player player) {
        // Health is set to whatever m_21233_() returns, after m_6756_ is called with 300.
        player.m_6756_(300);
        player.m_21153_(player.m_21233_());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 1200, 1));
        Fx.sound(level, player.m_20183_(), SoundEvents.f_12275_, 2f, 1f);
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11739_, 2f, 1.5f);
        Fx.screen(level, player.m_20182_(), 40.0, 0.9f, 0f, 1, 0xFFF7B0);
        Fx.burst(level, ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 2.5,
                player.m_20189_(), 1, 0, 0, 0, 0);
        // Columns and the ring re-read the player's position on every step, so they follow the
        // caster.
        Util.loop(30, 1, tick -> {
            Fx.column(level, Pal.YELLOW, player.m_20182_(), 12, 0.5, 0.3);
            Fx.column(level, ParticleTypes.f_123810_, player.m_20182_(), 12, 1.0, 0.4);
            Fx.ring(level, Pal.CREAM, player.m_20185_(), player.m_20186_() + 2.5, player.m_20189_(), 0.5 + tick * 0.15, 20);
        });
    }

    /** Supernova — charge-and-detonate with a blinding dome of light. */
    static void supernova(ServerLevel level, Player player) {
        // The centre is fixed two units above the caster at cast time, so the charge and blast
        // stay there if the player moves.
        Vec3 c = player.m_20182_().m_82520_(0, 2, 0);
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11736_, 3f, 0.4f);
        Util.loop(40, 1, tick -> {
            // The radius shrinks from 13 at tick 0 through 7 at tick 20 to 1.3 at tick 39.
            double r = 12.0 * (1.0 - tick / 40.0) + 1;
            Fx.sphere(level, Pal.YELLOW, c, r, 50, tick * 0.3);
            Fx.sphere(level, ParticleTypes.f_123810_, c, r * 0.8, 20, -tick * 0.2);
            // The first screen argument ramps as 0.1 + tick * 0.01, from 0.1 to 0.49 over the
            // charge.
            Fx.screen(level, c, 40.0, 0.1f + tick * 0.01f, 1f, 2, 0xFFF7B0);
        });
        // The detonation at 42 comes two delays after the 40-step charge loop.
        Scheduler.later(42, () -> {
            Fx.sound(level, player.m_20183_(), SoundEvents.f_12090_, 4f, 0.5f);
            Fx.sound(level, player.m_20183_(), SoundEvents.f_11913_, 4f, 0.4f);
            Fx.screen(level, c, 250.0, 1f, 8f, 40, 0xFFFFFF);
            Fx.burst(level, ParticleTypes.f_123747_, c.f_82479_, c.f_82480_, c.f_82481_, 1, 0, 0, 0, 0);
            // Every foe within 26.0 takes 60f and a shove from the centre.
            for (Mob m : Util.foes(level, c, 26.0)) {
                Util.hurt(level, player, m, 60f);
                Util.shove(m, c, 2.5, 0.8);
            }
            Util.loop(20, 1, tick -> {
                // If tick runs 0 to 19, the outer sphere grows to 20 × 1.3 = 26, matching the
                // damage radius.
                double r = (tick + 1) * 1.3;
                Fx.sphere(level, Pal.CREAM, c, r, 120, 0);
                Fx.sphere(level, ParticleTypes.f_123810_, c, r * 0.9, 60, tick * 0.1);
                Fx.sphere(level, Pal.DREAM, c, r * 0.8, 50, 0);
            });
        });
    }

    /** Kaleidoscope — rotating hypnotic rainbow sphere that mesmerizes nearby foes. */
    static void kaleidoscope(ServerLevel level, Player player) {
        // Draws six rotating rainbow rings around the caster for 50 steps spaced 2 apart, and
        // applies two effects to foes within 10.0 every 10th step.
        Fx.sound(level, player.m_20183_(), SoundEvents.f_12049_, 2f, 1.5f);
        Util.loop(50, 2, tick -> {
            if (Util.gone(level, player)) return;
            Vec3 c = player.m_20182_().m_82520_(0, 1.5, 0);
            for (int ring = 0; ring < 6; ring++) {
                // Each ring is turned π/6 (30 degrees) further around the vertical axis, and all
                // of them turn by 0.05 per step.
                double rot = ring * Math.PI / 6 + tick * 0.05;
                for (int i = 0; i < 20; i++) {
                    double a = i * Math.PI * 2 / 20;
                    // The radius ranges from 1 to 5, with four lobes per ring from the a * 4 term.
                    double r = 3 + 2 * Math.sin(a * 4 + tick * 0.1);
                    double x = Math.cos(rot) * Math.cos(a) * r;
                    double z = Math.sin(rot) * Math.cos(a) * r;
                    double y = Math.sin(a) * r * 0.7;
                    // The hue combines position on the ring, time and ring index, so colours shift
                    // around each ring and between rings.
                    Fx.burst(level, Pal.rainbow((float) (a / (Math.PI * 2) + tick * 0.02 + ring / 6.0)),
                            c.f_82479_ + x, c.f_82480_ + y, c.f_82481_ + z, 1, 0, 0, 0, 0);
                }
            }
            if (tick % 10 == 0) for (Mob m : Util.foes(level, c, 10.0)) {
                m.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, false));
            }
        });
    }

    /** Lucid Dream — a bundle of long-lasting buffs on the caster. */
    static void lucidDream(ServerLevel level, Player player) {
        // Seven effects, all of duration 1200, are applied to the caster at once.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 1200, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 1200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 1200, 1));
        Util.msg(player, "§d§oYou know you are dreaming.");
        Fx.sound(level, player.m_20183_(), SoundEvents.f_11739_, 3f, 0.8f);
        Fx.screen(level, player.m_20182_(), 40.0, 0.8f, 3f, 12, 0xF0E0FF);
        Util.loop(50, 1, tick -> {
            Fx.spiral(level, Pal.DREAM, player.m_20182_(), 1.5, 4, 3, 36, tick * 0.3);
            Fx.spiral(level, ParticleTypes.f_123810_, player.m_20182_(), 1.0, 4, 3, 24, -tick * 0.3);
            // The ring radius starts at 0 and widens by 0.12 per step.
            Fx.ring(level, Pal.LAVENDER, player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(), tick * 0.12, 24);
        });
    }

    /** Wild Imagination — casts seven random powers from a fixed pool, one every 30 ticks. */
    static void wildImagination(ServerLevel level, Player player) {
        // Each number is an index into Abilities.ALL.
        int[] pool = {11, 12, 15, 35, 36, 41, 47, 49, 54, 56, 58, 59, 61, 65, 69, 70};
        for (int i = 0; i < 7; i++) {
            final int idx = i;
            // Casts are scheduled at idx * 30 + 1, giving 1, 31, …, 181; each one is skipped if
            // Util.gone is true at that moment.
            Scheduler.later(idx * 30 + 1, () -> {
                if (Util.gone(level, player)) return;
                // Each cast draws independently with replacement, so the same power can come up
                // more than once.
                int slot = pool[level.f_46441_.m_188503_(pool.length)];
                Abilities.Ability a = Abilities.ALL[slot];
                Util.msg(player, "§d§o" + a.name());
                // Any exception thrown by the chosen power is caught and printed here, so it does
                // not leave the scheduled callback.
                try { a.run().cast(level, player); } catch (Exception e) { e.printStackTrace(); }
            });
        }
    }
}
