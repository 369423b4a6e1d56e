/*
 * Checks abilities 19 to 46 in the same way: send an ability's packet, then inspect entities,
 * velocities and the block map at chosen ticks. Block counts are taken just before and just after
 * a boundary tick, which pins down both when a build finishes and how long it lasts. The helpers
 * count blocks of any state, read a single position, and add extra players for abilities that
 * affect other players.
 */
package com.syvefen.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PowersBTest extends Harness {
    /**
     * Matches on the block, so every state of that block counts, unlike PowersATest.wool, which
     * matches one exact state.
     */
    long count(Block b) { return level.blocks().values().stream().filter(s -> s.getBlock() == b).count(); }

    Block block(int x, int y, int z) { return level.m_8055_(new BlockPos(x, y, z)).getBlock(); }

    /**
     * A second player placed like the caster at y 1, used to test whether an ability reaches other
     * players.
     */
    ServerPlayer other(double x, double z) {
        ServerPlayer o = new ServerPlayer(level);
        o.m_7678_(x, 1, z, 0, 0);
        server.placeNewPlayer(o);
        return o;
    }

    @Test
    void phantomBlades() {
        // The near zombie is 2 blocks away and takes 6 on the first tick and 6 more within the
        // next five ticks. The far zombie, 4 blocks away, is not touched.
        Zombie near = zombie(2.5, 0.5), far = zombie(4.5, 0.5);
        cast(19);
        tick(1);
        assertEquals(14, near.m_21223_());
        tick(5);
        assertEquals(8, near.m_21223_());
        assertEquals(20, far.m_21223_());
    }

    @Test
    void imagineBridge() {
        // The caster is raised to y 5, so the bridge at y 4 stays clear of the floor. Rows of 3 (x
        // -1 to 1) are added one per tick: 23 rows (69 blocks) after 24 ticks, and the 24th row,
        // at z 24, on tick 25.
        player.setPos(0.5, 5, 0.5);
        cast(20);
        tick(24);
        assertEquals(69, count(Blocks.f_50203_));
        tick(1);
        assertEquals(72, count(Blocks.f_50203_));
        assertSame(Blocks.f_50203_, block(-1, 4, 1));
        assertSame(Blocks.f_50203_, block(1, 4, 24));
        tick(300);
        assertEquals(0, count(Blocks.f_50203_));
    }

    @Test
    void imagineStaircase() {
        // Step k sits at z k and at y equal to k / 2 rounded down, so step 2 is at y 1 and step 28
        // at y 14. Step 1 falls on the floor, which stays stone, so only 27 steps of 3 are
        // counted, giving 81.
        cast(21);
        tick(29);
        // step 1 falls on the stone floor; steps 2..28 rise to y 1..14, 3 wide
        assertEquals(81, count(Blocks.f_50147_));
        assertSame(Blocks.STONE, block(0, 0, 1));
        assertSame(Blocks.f_50147_, block(0, 1, 2));
        assertSame(Blocks.f_50147_, block(-1, 14, 28));
        tick(300);
        assertEquals(0, count(Blocks.f_50147_));
    }

    @Test
    void imagineWall() {
        // 45 blocks are placed at once: 9 wide (x -4 to 4) and 5 high (y 1 to 5) at z 3. All are
        // present after 199 ticks and none after 200.
        cast(22);
        assertEquals(45, count(Blocks.f_50206_));
        assertSame(Blocks.f_50206_, block(-4, 1, 3));
        assertSame(Blocks.f_50206_, block(4, 5, 3));
        tick(199);
        assertEquals(45, count(Blocks.f_50206_));
        tick(1);
        assertEquals(0, count(Blocks.f_50206_));
    }

    @Test
    void imagineTower() {
        // After 12 ticks the caster stands still at y 12, on top of the blocks at y 1 to 11.
        cast(23);
        eff(player, MobEffects.f_19591_, 500, 0);
        tick(12);
        at(player.m_20182_(), 0.5, 12, 0.5);
        at(player.m_20184_(), 0, 0, 0);
        // step 0 meets the stone under the feet, steps 1..11 stack at y 1..11
        assertEquals(11, count(Blocks.f_50542_));
        assertSame(Blocks.f_50542_, block(0, 11, 0));
        tick(400);
        assertEquals(0, count(Blocks.f_50542_));
    }

    @Test
    void imagineDome() {
        cast(24);
        // cells 4.4..5.4 from the feet with y offset 0..6; the y -1 ring is stone floor
        assertEquals(181, count(Blocks.f_50203_));
        // The whole shell is placed during the cast, with no ticks. The cell at (5, 0, 0) in the
        // ring at y -1 is still stone, because only its count of the new block is checked.
        assertSame(Blocks.f_50203_, block(5, 1, 0));
        assertSame(Blocks.f_50203_, block(0, 6, 0));
        assertSame(Blocks.STONE, block(5, 0, 0));
        tick(400);
        assertEquals(0, count(Blocks.f_50203_));
    }

    @Test
    void imagineSun() {
        // There are six lamps on a ring around the caster, about 6 blocks out, each at a height
        // from 4 to 7. All six are present after 2399 ticks and none after 2400.
        cast(25);
        List<BlockPos> lamps = level.blocks().entrySet().stream().filter(e -> e.getValue().getBlock() == Blocks.f_152480_)
                .map(e -> e.getKey()).toList();
        assertEquals(Set.of("6,0", "3,5", "-3,5", "-6,0", "-3,-5", "3,-5"),
                lamps.stream().map(p -> p.m_123341_() + "," + p.m_123343_()).collect(Collectors.toSet()));
        for (BlockPos p : lamps) assertTrue(p.m_123342_() >= 4 && p.m_123342_() <= 7, p.toString());
        tick(2399);
        assertEquals(6, count(Blocks.f_152480_));
        tick(1);
        assertEquals(0, count(Blocks.f_152480_));
    }

    @Test
    void imagineGarden() {
        // Wheat covers the whole 15 by 15 area at y 1, so each cell the garden picks at y offset 0
        // can be grown.
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) level.m_7731_(new BlockPos(x, 1, z), Blocks.WHEAT.m_49966_(), 3);
        // the level's random is java.util.Random seeded 0: one draw of 1 in 3 per disc cell, y -2..2
        Random r = new Random(0);
        List<BlockPos> expected = new ArrayList<>();
        // The random draw comes before the y == 0 check, so all five offsets of a cell inside the
        // disc use up a number, as the order of the ability's draws requires. Only offset 0 holds
        // wheat, so only those cells are expected.
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) for (int y = -2; y <= 2; y++)
            if (x * x + z * z <= 49 && r.nextInt(3) == 0 && y == 0) expected.add(new BlockPos(x, 1, z));
        cast(26);
        // Ensures the comparison cannot pass just because both lists are empty.
        assertFalse(expected.isEmpty());
        assertEquals(expected, level.grown);
    }

    @Test
    void imagineFeast() {
        player.m_36324_().m_38705_(5);
        cast(27);
        assertEquals(20, player.m_36324_().getFoodLevel());
        assertEquals(20, player.m_36324_().getSaturationLevel());
        eff(player, MobEffects.f_19605_, 100, 1);
    }

    @Test
    void imagineAnything() {
        // 23 items exist after 46 ticks and 24 after 47. Each sits at y 10, within 5 of the caster
        // on x and z, is not air, and falls at 0.1 per tick.
        cast(28);
        tick(46);
        assertEquals(23, all(ItemEntity.class).size());
        tick(1);
        List<ItemEntity> items = all(ItemEntity.class);
        assertEquals(24, items.size());
        for (ItemEntity i : items) {
            assertEquals(10, i.m_20186_());
            assertTrue(Math.abs(i.m_20185_() - 0.5) <= 5 && Math.abs(i.m_20189_() - 0.5) <= 5);
            assertNotEquals("air", i.getItem().getItem().id());
            at(i.m_20184_(), 0, -0.1, 0);
        }
    }

    @Test
    void imagineArmor() {
        cast(29);
        eff(player, MobEffects.f_19617_, 1200, 4);
        eff(player, MobEffects.f_19606_, 1200, 1);
    }

    @Test
    void imaginaryFriend() {
        // The wolf appears 2 blocks ahead, tagged img_ally and owned by the caster. Util.LIVE
        // holds 1240 for its UUID. It is still present after 1199 ticks and removed on tick 1200.
        cast(30);
        Wolf w = all(Wolf.class).get(0);
        at(w.m_20182_(), 0.5, 1, 2.5);
        assertTrue(w.m_19880_().contains("img_ally") && w.isPersistenceRequired());
        assertSame(player, w.getOwner());
        eff(w, MobEffects.f_19596_, 1200, 1);
        assertEquals(1240L, Util.LIVE.get(w.m_20148_()));
        tick(1199);
        assertFalse(w.m_213877_());
        tick(1);
        assertTrue(w.m_213877_());
        assertTrue(all(Wolf.class).isEmpty());
    }

    @Test
    void imaginaryArmy() {
        // Eight golems appear during the cast, and the first iron golem stands at (5.0, 1.2, 0.5).
        // All are gone after 1200 ticks.
        cast(31);
        List<IronGolem> iron = all(IronGolem.class);
        assertEquals(4, iron.size());
        assertEquals(4, all(SnowGolem.class).size());
        at(iron.get(0).m_20182_(), 5.0, 1.2, 0.5);
        assertTrue(iron.get(0).isPlayerCreated() && iron.get(0).m_19880_().contains("img_ally"));
        tick(1200);
        assertTrue(all(IronGolem.class).isEmpty() && all(SnowGolem.class).isEmpty());
    }

    @Test
    void rainbowBridge() {
        player.setPos(0.5, 1, 20.5);
        cast(32);
        tick(17);
        // steps 5..32 leave the floor at z 25..52: 28 rows of 7
        assertEquals(196, level.blocks().size() - 49 * 49);
        // The rows lie at y 0, 7 wide from x -3 to 3. Rows up to z 24 replace floor stone and do
        // not change the count, which is why (3, 0, 24) is checked as stone. The block at x 3
        // differs between z 25, z 40 and z 52.
        assertSame(Blocks.f_50214_, block(3, 0, 25));
        assertSame(Blocks.f_50205_, block(0, 0, 40));
        assertSame(Blocks.f_50210_, block(-3, 0, 52));
        assertSame(Blocks.STONE, block(3, 0, 24));
        tick(400);
        assertEquals(49 * 49, level.blocks().size());
    }

    @Test
    void dreamMoon() {
        // The other player stands 16 blocks away. It gets the first effect during the cast, but on
        // the next tick only the caster gets f_19605_.
        ServerPlayer o = other(16.5, 0.5);
        cast(33);
        eff(player, MobEffects.f_19611_, 400, 0);
        eff(o, MobEffects.f_19611_, 400, 0);
        tick(1);
        eff(player, MobEffects.f_19605_, 100, 1);
        assertNull(o.getEffect(MobEffects.f_19605_));
    }

    @Test
    void gravityFlip() {
        Zombie z = zombie(3.5, 0.5);
        cast(34);
        // The zombie 3 blocks away is thrown up at 1.4. It takes 10 only on tick 18, and its
        // motion then becomes -3 downward.
        at(z.m_20184_(), 0, 1.4, 0);
        eff(z, MobEffects.f_19619_, 60, 0);
        tick(17);
        assertEquals(20, z.m_21223_());
        tick(1);
        assertEquals(10, z.m_21223_());
        at(z.m_20184_(), 0, -3, 0);
    }

    @Test
    void warpPull() {
        Zombie z = zombie(10.5, 0.5), far = zombie(20.5, 0.5);
        cast(35);
        tick(1);
        // toward the caster's mid (0.5, 2, 0.5) from the zombie's (10.5, 1.975, 0.5), length 0.8
        double len = Math.hypot(10, 0.025);
        at(z.m_20184_(), -8 / len, 0.02 / len * 0.6 + 0.08, 0);
        // The far zombie at 20 blocks is not pulled, so the reach ends somewhere between 10 and
        // 20.
        at(far.m_20184_(), 0, 0, 0);
    }

    @Test
    void realityShove() {
        Zombie z = zombie(3.5, 0.5);
        cast(36);
        // The zombie 3 blocks away loses 10 during the cast and gets motion (2, 0.5, 0), away from
        // the caster.
        assertEquals(10, z.m_21223_());
        at(z.m_20184_(), 2, 0.5, 0);
    }

    @Test
    void stillness() {
        // The held zombie has its flag set with m_21557_(true) before the cast. It still has that
        // flag after the other zombie's flag clears on tick 101, so ending the ability does not
        // undo a flag that was already set.
        Zombie z = zombie(5.5, 0.5), held = zombie(-5.5, 0.5);
        held.m_21557_(true);
        cast(37);
        assertTrue(z.m_21525_());
        eff(z, MobEffects.f_19619_, 100, 0);
        eff(held, MobEffects.f_19619_, 100, 0);
        tick(100);
        assertTrue(z.m_21525_());
        tick(1);
        assertFalse(z.m_21525_());
        assertTrue(held.m_21525_());
    }

    @Test
    void molassesHour() {
        Zombie z = zombie(15.5, 0.5);
        cast(38);
        eff(player, MobEffects.f_19596_, 200, 1);
        eff(player, MobEffects.f_19598_, 200, 1);
        tick(1);
        // The zombie 15 blocks away is affected on the first tick. The caster's own effects are
        // applied during the cast.
        eff(z, MobEffects.f_19597_, 40, 3);
        eff(z, MobEffects.f_19613_, 40, 1);
    }

    @Test
    void fastForward() {
        ServerPlayer near = other(8.5, 0.5), far = other(12.5, 0.5);
        cast(39);
        // The caster and the player at 8 blocks get the same effects. The player at 12 blocks gets
        // nothing.
        for (ServerPlayer p : List.of(player, near)) {
            eff(p, MobEffects.f_19596_, 200, 3);
            eff(p, MobEffects.f_19598_, 200, 3);
        }
        assertNull(far.getEffect(MobEffects.f_19596_));
    }

    @Test
    void mirrorStep() {
        cast(40);
        eff(player, MobEffects.f_19606_, 20, 4);
        Vec3 d = player.m_20184_();
        // a coin flip picks left (+x) or right (-x) of a +Z facing
        at(new Vec3(Math.abs(d.f_82479_), d.f_82480_, d.f_82481_), 1.6, 0.2, 0);
    }

    @Test
    void shatterReality() {
        Zombie z = zombie(0.5, 8.5), far = zombie(0.5, 13.5);
        cast(41);
        // The zombie 8 blocks ahead loses 16 and is pushed (0, 0.5, 1.4). The one at 13 blocks is
        // not touched.
        assertEquals(4, z.m_21223_());
        at(z.m_20184_(), 0, 0.5, 1.4);
        assertEquals(20, far.m_21223_());
    }

    @Test
    void realityTear() {
        // the gaze hits a's box (grown by 0.3) at z 5.9, so the rift sits at (0.5, 2.62, 5.9)
        Zombie a = zombie(0.5, 6.5), b = zombie(3.5, 5.9);
        cast(42);
        tick(1);
        // Zombie a takes 4 on the first tick and reaches 0 by tick 81. Zombie b, beside the rift,
        // takes nothing until tick 82 and then loses 15.
        assertEquals(16, a.m_21223_());
        assertEquals(20, b.m_21223_());
        tick(80);
        assertEquals(0, a.m_21223_());
        assertEquals(20, b.m_21223_());
        tick(1);
        assertEquals(5, b.m_21223_());
    }

    @Test
    void phaseShift() {
        // All three effects run for the same 100 ticks.
        cast(43);
        eff(player, MobEffects.f_19609_, 100, 0);
        eff(player, MobEffects.f_19596_, 100, 2);
        eff(player, MobEffects.f_19606_, 100, 2);
    }

    @Test
    void intangible() {
        Zombie z = zombie(1.5, 0.5);
        player.setSecondsOnFire(5);
        cast(44);
        // The caster is in SHIELDED right after the cast, and a mob attack is refused with health
        // left at 20. The fire is put out on the first tick. Membership lasts through tick 101 and
        // ends on tick 102, and the same attack then succeeds.
        assertTrue(Imagination.SHIELDED.contains(player.m_20148_()));
        assertFalse(player.m_6469_(level.m_269111_().mobAttack(z), 5));
        assertEquals(20, player.m_21223_());
        tick(1);
        assertFalse(player.isOnFire());
        tick(100);
        assertTrue(Imagination.SHIELDED.contains(player.m_20148_()));
        tick(1);
        assertFalse(Imagination.SHIELDED.contains(player.m_20148_()));
        assertTrue(player.m_6469_(level.m_269111_().mobAttack(z), 5));
    }

    @Test
    void heavyDream() {
        Zombie z = zombie(4.5, 0.5);
        cast(45);
        // The caster is sent up at 1.5 and after 15 ticks is falling at 3.5. The zombie 4 blocks
        // away takes 18 only on tick 18, when the landing check first finds the floor, and is
        // thrown (1.5, 0.6, 0).
        eff(player, MobEffects.f_19606_, 120, 4);
        at(player.m_20184_(), 0, 1.5, 0);
        tick(15);
        at(player.m_20184_(), 0, -3.5, 0);
        tick(2);
        assertEquals(20, z.m_21223_());
        // first landing check (pass 17) finds the floor
        tick(1);
        assertEquals(2, z.m_21223_());
        at(z.m_20184_(), 1.5, 0.6, 0);
    }

    @Test
    void dreamPearl() {
        // The jump happens during the cast, 64 blocks ahead of the eye and stopped 0.6 short.
        cast(46);
        // 64 ahead of the eye, less the 0.6 margin
        at(player.m_20182_(), 0.5, 1, 63.9);
    }

    @Test
    void dreamPearlNowhere() {
        // One block at head height just ahead is enough to cancel the jump. The caster keeps its
        // place and gets the message.
        level.m_7731_(new BlockPos(0, 2, 1), Blocks.STONE.m_49966_(), 3);
        cast(46);
        at(player.m_20182_(), 0.5, 1, 0.5);
        assertEquals("§cNowhere to land...", player.lastActionBar());
    }
}
