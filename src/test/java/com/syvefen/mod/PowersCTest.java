/*
 * Checks abilities 47 to 72, mostly against zombies placed straight ahead on the caster's line.
 * Expected damage, effect levels and tick counts are read at the boundary tick, one tick on either
 * side of when a delayed task runs. Outcomes that depend on random draws are given as fixed
 * values, because the level's random starts from seed 0 in each new world.
 */
package com.syvefen.mod;

import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Explosion;
import org.junit.jupiter.api.Test;

class PowersCTest extends Harness {
    /** A hostile mob with 100 health, so a 30-damage blow leaves it alive. */
    static class Brute extends Mob implements Enemy {
        Brute(Level l) { super(EntityType.ZOMBIE, l, 100); }
    }

    /**
     * Unlike eff, this throws a NullPointerException rather than a named failure when the effect
     * is missing.
     */
    static int amp(LivingEntity e, MobEffect ef) { return e.getEffect(ef).getAmplifier(); }

    /**
     * Like amp, this throws when the effect is missing.
     */
    static int dur(LivingEntity e, MobEffect ef) { return e.getEffect(ef).getDuration(); }

    @Test
    void nightmareBeam() {
        Zombie z = zombie(0.5, 5.5);
        cast(47);
        tick(1);
        // The zombie 5 blocks ahead loses 10 on the first tick along with f_19615_ at level 1, and
        // is no longer alive by tick 6.
        assertEquals(10, z.m_21223_());
        assertEquals(1, amp(z, f_19615_));
        tick(5);
        assertFalse(z.m_6084_());
    }

    @Test
    void sleepParalysis() {
        Zombie z = zombie(0.5, 5.5);
        cast(48);
        // The zombie's flag is set during the cast and still set after 121 ticks. It clears on
        // tick 122.
        assertTrue(z.m_21525_());
        eff(z, f_19613_, 140, 4);
        tick(121);
        assertTrue(z.m_21525_());
        tick(1);
        assertFalse(z.m_21525_());
    }

    @Test
    void shadowHands() {
        Zombie[] zs = new Zombie[7];
        // Seven zombies stand on the line at distances 2, 4 and so on up to 14. The first six each
        // lose 6 on the first tick, and the seventh, at 14, is not touched.
        for (int i = 0; i < 7; i++) zs[i] = zombie(0.5, 2.5 + 2 * i);
        cast(49);
        tick(1);
        for (int i = 0; i < 6; i++) assertEquals(14, zs[i].m_21223_());
        assertEquals(4, amp(zs[0], f_19597_));
        assertEquals(20, zs[6].m_21223_());
    }

    @Test
    void whispers() {
        Zombie near = zombie(0.5, 20.5), far = zombie(0.5, 25.5);
        cast(50);
        tick(1);
        // The zombie at 20 blocks is affected on the first tick, and the one at 25 is not.
        eff(near, f_19613_, 80, 1);
        assertEquals(60, dur(near, f_19619_));
        assertNull(far.getEffect(f_19613_));
    }

    @Test
    void theStalker() {
        cast(51);
        List<IronGolem> g = all(IronGolem.class);
        assertEquals(1, g.size());
        // A single golem appears 5 blocks behind the caster, tagged, named, and given two effects.
        at(g.get(0).m_20182_(), 0.5, 1, -4.5);
        assertTrue(g.get(0).m_19880_().contains("img_ally"));
        assertEquals("§8§oThe Stalker", g.get(0).getCustomName().getString());
        assertEquals(3, amp(g.get(0), f_19600_));
        assertEquals(1, amp(g.get(0), f_19596_));
    }

    @Test
    void fearAura() {
        Zombie z = zombie(0.5, 5.5);
        z.m_6710_(player);
        cast(52);
        tick(1);
        // The zombie drops its target and is sent to (0.5, 1, 15.5), 10 blocks further along the
        // caster's line, at speed 1.4.
        assertNull(z.getTarget());
        at(z.m_21573_().goal(), 0.5, 1, 15.5);
        assertEquals(1.4, z.m_21573_().speed());
    }

    @Test
    void uncannySmile() {
        Zombie z = zombie(0.5, 5.5);
        cast(53);
        // Both effects on the zombie are applied during the cast, with no ticks.
        eff(z, f_19615_, 120, 1);
        assertEquals(1, amp(z, f_19613_));
    }

    @Test
    void echoPulse() {
        Zombie inner = zombie(0.5, 2.5), outer = zombie(0.5, 6.5);
        cast(54);
        tick(1);
        // The pulse grows outward. The zombie at 2 blocks loses 12 on the first tick and the one
        // at 6 by tick 13. Neither is hit again by tick 43, so the pulse hits each target once.
        assertEquals(8, inner.m_21223_());
        assertEquals(20, outer.m_21223_());
        tick(12);
        assertEquals(8, outer.m_21223_());
        tick(30);
        assertEquals(8, inner.m_21223_());
        assertEquals(8, outer.m_21223_());
    }

    @Test
    void dreadVerdictKillsWeak() {
        Zombie z = zombie(0.5, 5.5);
        z.m_21153_(10);
        cast(55);
        tick(21);
        // A zombie left at 10 health still has 10 after 21 ticks and drops to 0 on tick 22.
        assertEquals(10, z.m_21223_());
        tick(1);
        assertEquals(0, z.m_21223_());
        assertFalse(z.m_6084_());
    }

    @Test
    void dreadVerdictHitsHealthy() {
        Brute b = new Brute(level);
        b.setPos(0.5, 1, 5.5);
        level.m_7967_(b);
        cast(55);
        tick(22);
        // The brute, at 100 health, survives the same blow at 70 and gets f_19615_ at level 2 for
        // 100 ticks.
        assertEquals(70, b.m_21223_());
        eff(b, f_19615_, 100, 2);
    }

    @Test
    void dreadVerdictNoTarget() {
        cast(55);
        // With nothing in front of the caster, the message appears during the cast.
        assertEquals("§cNo one to judge...", player.lastActionBar());
    }

    @Test
    void starfall() {
        Zombie z = zombie(0.5, 5.5);
        cast(56);
        tick(11);
        assertEquals(20, z.m_21223_());
        // with seed 0 only star 1 (offset 2.20, 0.81; lands at tick 12) falls within 3.5
        tick(1);
        // Star 1 takes 12 on tick 12. No other star lands on the zombie through tick 48.
        assertEquals(8, z.m_21223_());
        tick(36);
        assertEquals(8, z.m_21223_());
    }

    @Test
    void aurora() {
        cast(57);
        // Both effects are applied during the cast.
        eff(player, f_19605_, 300, 1);
        assertEquals(1, amp(player, f_19596_));
    }

    @Test
    void dreamLightning() {
        Zombie z = zombie(0.5, 5.5);
        cast(58);
        tick(10);
        assertTrue(all(LightningBolt.class).isEmpty());
        // The first bolt appears on tick 11 and causes no damage itself, yet the zombie is at 0 by
        // tick 15. By tick 39 there are eight bolts.
        tick(1);
        List<LightningBolt> b = all(LightningBolt.class);
        assertEquals(1, b.size());
        assertTrue(b.get(0).isVisualOnly());
        // aim hits the padded box at (0.5, 2.62, 4.9); seed 0 offsets the first bolt by (2.7716, -3.1136)
        at(b.get(0).m_20182_(), 3.271613, 2.62, 1.786437);
        assertEquals(20, z.m_21223_());
        tick(4);
        assertEquals(0, z.m_21223_());
        tick(24);
        assertEquals(8, all(LightningBolt.class).size());
    }

    @Test
    void comet() {
        Zombie z = zombie(0.5, 5.5);
        cast(59);
        tick(26);
        // No explosion before tick 27. Exactly one then occurs at the aim point, with radius 5 and
        // interaction NONE, and the zombie is at 0.
        assertTrue(level.explosions.isEmpty());
        assertEquals(20, z.m_21223_());
        tick(1);
        Explosion e = level.explosions.get(0);
        assertEquals(1, level.explosions.size());
        at(e.center(), 0.5, 2.62, 4.9);
        assertEquals(5f, e.radius());
        assertEquals(Level.ExplosionInteraction.NONE, e.interaction());
        assertEquals(0, z.m_21223_());
    }

    @Test
    void bubblePrison() {
        Zombie aimed = zombie(0.5, 5.5), beside = zombie(1.5, 5.5);
        cast(60);
        // The aimed zombie and the one beside it get different effects during the cast. Both have
        // lost 6 by tick 41.
        assertEquals(5, amp(aimed, f_19597_));
        assertEquals(0, amp(beside, f_19620_));
        tick(41);
        assertEquals(14, aimed.m_21223_());
        assertEquals(14, beside.m_21223_());
    }

    @Test
    void petalStorm() {
        Zombie z = zombie(0.5, 3.5);
        cast(61);
        tick(1);
        // The zombie 3 blocks ahead loses 3 on the first tick and is pushed forward and slightly
        // up. It is down 6 by tick 9.
        assertEquals(17, z.m_21223_());
        at(z.m_20184_(), 0, 0.15, 0.4);
        tick(8);
        assertEquals(14, z.m_21223_());
    }

    @Test
    void sporeDream() {
        Zombie z = zombie(0.5, 5.5);
        cast(62);
        // The caster is healed during the cast. The zombie's two effects are applied on the first
        // tick.
        eff(player, f_19605_, 160, 1);
        tick(1);
        eff(z, f_19614_, 60, 1);
        assertEquals(80, dur(z, f_19604_));
    }

    @Test
    void lullaby() {
        Zombie z = zombie(0.5, 5.5);
        z.m_6710_(player);
        z.m_21573_().m_26519_(0.5, 1, 0.5, 1);
        // The zombie has a target and a path before the cast. After one tick it has neither and
        // gets f_19613_ at level 4.
        cast(63);
        tick(1);
        assertNull(z.getTarget());
        assertTrue(z.m_21573_().isDone());
        assertEquals(4, amp(z, f_19613_));
    }

    @Test
    void makeAWish() {
        cast(64);
        // seed 0 draws indices 0, 6, 9 from the shrinking pool
        assertEquals("§dYour wish: §fSpeed, Absorption, Water Breathing", player.lastActionBar());
        // Each effect picked in the message is then granted: Speed at level 1, Absorption for 1200
        // ticks and Water Breathing at level 1.
        assertEquals(1, amp(player, f_19617_));
        assertEquals(1200, dur(player, f_19608_));
        assertEquals(1, amp(player, f_19596_));
    }

    @Test
    void confettiBlast() {
        Zombie z = zombie(0.5, 4.5), far = zombie(0.5, 9.5);
        cast(65);
        // The zombie at 4 blocks loses 8 and is thrown (0, 0.5, 1.2). The one at 9 blocks is not
        // touched.
        assertEquals(12, z.m_21223_());
        at(z.m_20184_(), 0, 0.5, 1.2);
        assertEquals(20, far.m_21223_());
    }

    @Test
    void phantomOrchestra() {
        Zombie z = zombie(0.5, 5.5);
        cast(66);
        tick(1);
        // After one tick the caster has both buffs and the zombie both debuffs.
        assertEquals(1, amp(player, f_19598_));
        assertEquals(60, dur(player, f_19596_));
        assertEquals(2, amp(z, f_19597_));
        assertEquals(1, amp(z, f_19613_));
    }

    @Test
    void memoryAnchor() {
        cast(67);
        // The first cast stores the position. A second cast after moving and 100 ticks brings the
        // caster back to it.
        assertEquals("§dMemory anchored. Cast again to return here.", player.lastActionBar());
        player.m_7678_(10.5, 1, -8.5, 0, 0);
        tick(100);
        cast(67);
        at(player.m_20182_(), 0.5, 1, 0.5);
    }

    @Test
    void epiphany() {
        player.m_21153_(5);
        cast(68);
        // In one cast the caster gains 300 experience, goes from 5 health to 20, and gets f_19621_
        // at level 1 for 1200 ticks.
        assertEquals(300, player.totalExperience);
        assertEquals(20, player.m_21223_());
        eff(player, f_19621_, 1200, 1);
    }

    @Test
    void supernova() {
        Zombie in = zombie(0.5, 20.5), out = zombie(0.5, 26.5);
        cast(69);
        // The blast lands on tick 42, not 41. It kills the zombie at 20 blocks and throws it (0,
        // 0.8, 2.5); the one at 26 blocks is not touched.
        tick(41);
        assertEquals(20, in.m_21223_());
        tick(1);
        assertEquals(0, in.m_21223_());
        at(in.m_20184_(), 0, 0.8, 2.5);
        assertEquals(20, out.m_21223_());
    }

    @Test
    void kaleidoscope() {
        Zombie z = zombie(0.5, 5.5);
        cast(70);
        tick(1);
        // Both effects reach the zombie 5 blocks ahead on the first tick.
        eff(z, f_19604_, 120, 0);
        assertEquals(1, amp(z, f_19597_));
    }

    @Test
    void lucidDream() {
        cast(71);
        // The message and all four effects are applied during the cast.
        assertEquals("§d§oYou know you are dreaming.", player.lastActionBar());
        assertEquals(2, amp(player, f_19596_));
        assertEquals(2, amp(player, f_19600_));
        assertEquals(1, amp(player, f_19606_));
        assertEquals(1200, dur(player, f_19611_));
    }

    @Test
    void wildImagination() {
        cast(72);
        // Seven action-bar messages have been recorded after 180 ticks, and the eighth arrives on
        // tick 181.
        tick(180);
        assertEquals(7, player.actionBar.size());
        tick(1);
        // seed 0, also drawn from by the casts and the Wonder aura in between
        assertEquals(List.of("§d§oWild Imagination", "§d§oComet", "§d§oDream Lightning", "§d§oComet", "§d§oComet",
                "§d§oNightmare Beam", "§d§oKaleidoscope", "§d§oKaleidoscope"), player.actionBar);
    }
}
