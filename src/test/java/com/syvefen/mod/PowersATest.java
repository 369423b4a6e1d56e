/*
 * Checks abilities 0 to 18, one test per ability, each sent as the packet an ability button sends.
 * Every test starts from Harness's new world, so the ability index and a few placed entities or
 * blocks are its only inputs. Results are read from effects, positions, velocities, weather and
 * the level's block map. Abilities that act later are stepped with tick, and counts before and
 * after a boundary pin down exactly when a scheduled task runs.
 */
package com.syvefen.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PowersATest extends Harness {

    /**
     * Adds one stone block, used to raise a cloud or block a path for the edge cases.
     */
    void stone(int x, int y, int z) { level.m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3); }

    /**
     * Counts only the blocks whose state is the same object m_49966_ returns for Blocks.f_50041_,
     * so any other state of that block is not counted.
     */
    long wool() { return level.blocks().values().stream().filter(s -> s == Blocks.f_50041_.m_49966_()).count(); }

    @Test
    void daydream() {
        // No ticks are needed: the effects are present as soon as the packet has been handled.
        cast(0);
        eff(player, MobEffects.f_19591_, 400, 0);
        eff(player, MobEffects.f_19605_, 100, 0);
    }

    @Test
    void lucidSight() {
        // The near zombie is 10 blocks away. The far one is about 33.9 blocks away (24 along each
        // axis), so it lies outside the range and gets nothing.
        Zombie near = zombie(0.5, 10.5), far = zombie(24.5, 24.5);
        cast(1);
        eff(player, MobEffects.f_19611_, 1200, 0);
        eff(near, MobEffects.f_19619_, 600, 0);
        assertNull(far.getEffect(MobEffects.f_19619_));
    }

    @Test
    void pillowFort() {
        // The zombie is 2 blocks along +x. After one tick its motion is (0.6, 0.15, 0): away from
        // the caster along x, with some lift.
        Zombie z = zombie(2.5, 0.5);
        cast(2);
        eff(player, MobEffects.f_19617_, 600, 2);
        eff(player, MobEffects.f_19606_, 200, 1);
        tick(1);
        at(z.m_20184_(), 0.6, 0.15, 0);
    }

    @Test
    void sleepwalk() {
        cast(3);
        eff(player, MobEffects.f_19596_, 600, 2);
        eff(player, MobEffects.f_19603_, 600, 1);
        eff(player, MobEffects.f_19591_, 600, 0);
    }

    @Test
    void dreamCatcher() {
        // The arrow starts 5 blocks ahead and flies back toward the caster. Three ticks after the
        // cast its motion is exactly the reverse of the starting motion, and its owner is now the
        // caster.
        Projectile arrow = EntityType.ARROW.m_20615_(level);
        arrow.setPos(0.5, 1, 5.5);
        arrow.m_20334_(0.5, 0.1, -1.2);
        level.m_7967_(arrow);
        cast(4);
        tick(3);
        at(arrow.m_20184_(), -0.5, -0.1, 1.2);
        assertSame(player, arrow.m_19749_());
    }

    @Test
    void wakeUp() {
        // Sets two effects, 5 health, food 3 and fire. Only the f_19614_ effect is removed, while
        // the f_19596_ effect keeps its 200 ticks at level 1, so the cast clears selected effects
        // rather than all of them.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
        player.m_21153_(5);
        player.m_36324_().m_38705_(3);
        player.setSecondsOnFire(5);
        cast(5);
        assertNull(player.getEffect(MobEffects.f_19614_));
        eff(player, MobEffects.f_19596_, 200, 1);
        assertEquals(20f, player.m_21223_());
        assertEquals(20, player.m_36324_().getFoodLevel());
        assertFalse(player.isOnFire());
    }

    @Test
    void cloudNine() {
        // The caster is raised to y 11, so the disc forms at y 10 in open air. The single stone
        // block at (1, 10, 0) lies inside the disc.
        player.setPos(0.5, 11, 0.5);
        stone(1, 10, 0);
        cast(6);
        // a disc of 61 tiles at y=10, one of them already stone
        assertEquals(60, wool());
        // The disc keeps cells with x * x + z * z up to 18. That takes in (3, 3) at 18 and (-4, 1)
        // at 17 but not (4, 2) at 20, and the count of 61 matches exactly that set.
        assertSame(Blocks.f_50041_.m_49966_(), level.m_8055_(new BlockPos(3, 10, 3)));
        assertSame(Blocks.f_50041_.m_49966_(), level.m_8055_(new BlockPos(-4, 10, 1)));
        assertTrue(level.m_8055_(new BlockPos(4, 10, 2)).m_60795_());
        // The wool lasts exactly 300 ticks: all 60 blocks are present after 299 ticks and none
        // after 300. The stone that was there before the cast is put back rather than cleared.
        tick(299);
        assertEquals(60, wool());
        tick(1);
        assertEquals(0, wool());
        assertSame(Blocks.STONE.m_49966_(), level.m_8055_(new BlockPos(1, 10, 0)));
    }

    @Test
    void sweetDreams() {
        // A wolf tamed by the caster, left at 1 health, with the caster at 5. After the cast the
        // caster has gained 10 and the wolf 7.
        Wolf wolf = new Wolf(EntityType.f_20499_, level);
        wolf.setPos(2.5, 1, 0.5);
        wolf.m_21828_(player);
        level.m_7967_(wolf);
        wolf.m_21153_(1);
        player.m_21153_(5);
        cast(7);
        assertEquals(15f, player.m_21223_());
        eff(player, MobEffects.f_19605_, 200, 2);
        assertEquals(8f, wolf.m_21223_());
    }

    @Test
    void petalRain() {
        // The weather changes at once: rain without thunder for 1200 ticks, and the clear-weather
        // timer set to 0.
        cast(8);
        assertTrue(level.raining);
        assertFalse(level.thundering);
        assertEquals(0, level.clearWeatherTime);
        assertEquals(1200, level.rainTime);
        eff(player, MobEffects.f_19605_, 200, 0);
    }

    @Test
    void corridorStep() {
        // The caster is moved while the packet is handled, with no ticks.
        cast(9);
        // 16 blocks of reach less the 0.6 margin
        at(player.m_20182_(), 0.5, 1, 15.9);
    }

    @Test
    void corridorStepWall() {
        // One block at head height two blocks ahead is enough to stop the step. The caster stays
        // where it was and gets the wall message instead.
        stone(0, 2, 2);
        cast(9);
        assertEquals("§cThere is a wall where the hallway should be...", player.lastActionBar());
        at(player.m_20182_(), 0.5, 1, 0.5);
    }

    @Test
    void poolrooms() {
        // The near zombie is 8 blocks away and the far one 10. The caster is moved away before the
        // first tick, yet the near zombie is still affected on that tick, so the area stays where
        // the cast was made.
        Zombie near = zombie(0.5, 8.5), far = zombie(0.5, 10.5);
        cast(10);
        eff(player, MobEffects.f_19593_, 200, 0);
        player.setPos(20.5, 1, 20.5);
        tick(1);
        eff(near, MobEffects.f_19597_, 40, 3);
        eff(near, MobEffects.f_19599_, 40, 1);
        assertNull(far.getEffect(MobEffects.f_19597_));
    }

    @Test
    void backroomsHaze() {
        // the centre is 1.2 above the feet: 9^2 + 1.2^2 <= 100 < 10^2 + 1.2^2
        Zombie near = zombie(0.5, 9.5), far = zombie(0.5, 10.5);
        // The caster's own effect is applied during the cast. The zombies are affected only on the
        // next server tick.
        cast(11);
        eff(player, MobEffects.f_19596_, 160, 1);
        tick(1);
        eff(near, MobEffects.f_19610_, 60, 0);
        assertNull(far.getEffect(MobEffects.f_19610_));
    }

    @Test
    void fluorescentFlicker() {
        Zombie near = zombie(0.5, 15.5), far = zombie(0.5, 17.5);
        cast(12);
        tick(30);
        // hit for 3 at t = 0, 6, 12, 18, 24
        assertEquals(5f, near.m_21223_());
        eff(near, MobEffects.f_19610_, 40, 0);
        eff(near, MobEffects.f_19619_, 40, 0);
        assertEquals(20f, far.m_21223_());
    }

    @Test
    void emptyMall() {
        // A zombie at 14 blocks is affected and one at 15 is not, which places the edge of the
        // range between them.
        Zombie near = zombie(0.5, 14.5), far = zombie(0.5, 15.5);
        cast(13);
        tick(1);
        eff(near, MobEffects.f_19597_, 40, 6);
        eff(near, MobEffects.f_19613_, 40, 2);
        assertNull(far.getEffect(MobEffects.f_19597_));
    }

    @Test
    void stairwellUp() {
        // The cast sets the caster's motion straight up at 2 and sets the f_19864_ flag, with no
        // ticks in between.
        cast(14);
        at(player.m_20184_(), 0, 2, 0);
        assertTrue(player.f_19864_);
        eff(player, MobEffects.f_19591_, 200, 0);
    }

    @Test
    void staticBurst() {
        // Four hits of 4 take 16 from the zombie's 20. It is left with f_19604_ for 100 ticks and
        // motion (0.5, 0.2, 0).
        Zombie z = zombie(2.5, 0.5);
        cast(15);
        tick(20);
        // hit for 4 at t = 0, 5, 10, 15
        assertEquals(4f, z.m_21223_());
        at(z.m_20184_(), 0.5, 0.2, 0);
        eff(z, MobEffects.f_19604_, 100, 0);
    }

    @Test
    void takeTheExitToBed() {
        // The bed spawn is in the overworld at (10, 1, -7). The caster has not moved after 41
        // ticks and arrives on tick 42 at the block centre, 0.6 above y 1.
        player.setRespawnPosition(Level.f_46428_, new BlockPos(10, 1, -7), 0, true, false);
        cast(16);
        tick(41);
        at(player.m_20182_(), 0.5, 1, 0.5);
        tick(1);
        at(player.m_20182_(), 10.5, 1.6, -6.5);
    }

    @Test
    void takeTheExitToSpawn() {
        // The respawn point is in the Nether, so it is not used and the level's default spawn at
        // height 64 is used instead. The caster lands on top of the stone at y 5, not on the floor
        // at y 0, at the block centre (20.5, -19.5).
        player.setRespawnPosition(Level.NETHER, new BlockPos(10, 1, -7), 0, true, false);
        level.setDefaultSpawnPos(new BlockPos(20, 64, -20), 0);
        stone(20, 5, -20);
        cast(16);
        tick(42);
        at(player.m_20182_(), 20.5, 6, -19.5);
    }

    @Test
    void takeTheExitNether() {
        // The caster is moved into the Nether level before the cast. After the same 42 ticks it
        // has not been moved and gets the message.
        ServerLevel nether = server.level(Level.NETHER);
        level.removeEntity(player);
        nether.m_7967_(player);
        cast(16);
        tick(42);
        assertEquals("§cThe exit is not in this place...", player.lastActionBar());
        at(player.m_20182_(), 0.5, 1, 0.5);
    }

    @Test
    void dejaVu() {
        // The cast records position and health (14). The caster then moves and drops to 6. After
        // 100 ticks nothing has changed; on tick 101 both the position and the health are
        // restored.
        player.m_21153_(14);
        cast(17);
        player.setPos(10.5, 1, 10.5);
        player.m_21153_(6);
        tick(100);
        at(player.m_20182_(), 10.5, 1, 10.5);
        tick(1);
        at(player.m_20182_(), 0.5, 1, 0.5);
        assertEquals(14f, player.m_21223_());
    }

    @Test
    void lightsOut() {
        // The zombie 20 blocks away is affected. The one about 33.9 blocks away is not.
        Zombie near = zombie(0.5, 20.5), far = zombie(24.5, 24.5);
        cast(18);
        eff(player, MobEffects.f_19611_, 240, 0);
        eff(player, MobEffects.f_19596_, 160, 0);
        eff(near, MobEffects.f_19610_, 160, 0);
        eff(near, MobEffects.f_19597_, 160, 1);
        assertNull(far.getEffect(MobEffects.f_19610_));
    }
}
