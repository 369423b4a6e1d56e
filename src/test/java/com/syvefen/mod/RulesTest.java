/*
 * Pins the rules the powers and wiring rest on to exact numbers: packet sizes, category bounds,
 * mode folding, cooldown rounding, which flash or shake wins, restore timing, ally expiry, and
 * blink and ray distances. Each test reaches the mod through its own entry points, such as the
 * channel, static helpers, key presses and ticks, on the player, level and client fields it
 * inherits.
 */
package com.syvefen.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules and branches the powers and the wiring rest on. */
class RulesTest extends Harness {

    /**
     * One buffer serves all three packets, so each decode must consume exactly what its encode
     * wrote, or the next packet would be read from a shifted position.
     */
    @Test
    void packetsKeepTheirWireOrder() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        FxPacket.encode(new FxPacket(0.25f, 3f, 7, 0xABCDEF), buf);
        // Two floats and two ints at four bytes each: 4 × 4 = 16 bytes.
        assertEquals(16, buf.unwrap().readableBytes());
        FxPacket fx = FxPacket.decode(buf);
        assertEquals(Map.of("flash", 0.25f, "shake", 3f), Map.of("flash", fx.flash, "shake", fx.shake));
        assertEquals(7, fx.duration);
        assertEquals(0xABCDEF, fx.color);
        SelectPacket.encode(new SelectPacket(4, 61, 1), buf);
        SelectPacket s = SelectPacket.decode(buf);
        assertArrayEquals(new int[]{4, 61, 1}, new int[]{s.mode, s.ability, s.action});
        UUID id = UUID.randomUUID();
        ModePacket.encode(new ModePacket(id, 5), buf);
        ModePacket m = ModePacket.decode(buf);
        assertEquals(id, m.id);
        assertEquals(5, m.mode);
    }

    @Test
    void categoryOfEdges() {
        // Each pair is a boundary index and its expected category, covering the ranges 0 to 8, 9
        // to 18, 19 to 33, 34 to 46, 47 to 55 and 56 to 72, with -1 also expected in category 0.
        int[][] edges = {{-1, 0}, {8, 0}, {9, 1}, {18, 1}, {19, 2}, {33, 2}, {34, 3}, {46, 3}, {47, 4}, {55, 4}, {56, 5}, {72, 5}};
        for (int[] e : edges) assertEquals(e[1], Imagination.categoryOf(e[0]), "ability " + e[0]);
    }

    @Test
    void setModeFoldsOutOfRangeToAuraOff() {
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(2, -1, 0));
        // Mode 6 is out of range and is expected to fold to -1, aura off, rather than be refused.
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(6, -1, 0));
        assertEquals(-1, Imagination.modeOf(player.getUUID()));
        assertEquals("§7Aura off", player.lastActionBar());
        int messages = player.actionBar.size();
        // -7 folds to -1 too; with the aura already off, no new action-bar message is expected.
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(-7, -1, 0));
        assertEquals(messages, player.actionBar.size());
    }

    @Test
    void cooldownSecondsRoundUp() {
        cast(0);
        // Daydream's 60-tick cooldown has 21 ticks left: 21 / 20 = 1.05, shown rounded up as 2s.
        tick(39);
        cast(0);
        assertEquals("§cDaydream is recovering (2s)", player.lastActionBar());
        tick(20);
        cast(0);
        assertEquals("§cDaydream is recovering (1s)", player.lastActionBar());
        tick(1);
        cast(0);
        assertEquals("§d§oDaydream", player.lastActionBar());
    }

    @Test
    void clientStateReplaceRules() {
        ClientState.flash = 0;
        ClientState.shakeTicks = 0;
        ClientState.receive(0.5f, 4f, 20, 0xFF0000);
        // A weaker flash arriving while a stronger one shows is ignored, colour included.
        ClientState.receive(0.3f, 0f, 5, 0x0000FF);
        assertEquals(0.5f, ClientState.flash);
        assertEquals(0xFF0000, ClientState.flashColor);
        for (int i = 0; i < 10; i++) ClientState.tick();
        ClientState.receive(0f, 1.5f, 10, 0);
        assertEquals(4f, ClientState.shakeAmp);
        // Ten ticks in, a 1.5 shake did not replace the 4 one but this 2 shake does, and its zero
        // duration is stored as one tick.
        ClientState.receive(0f, 2f, 0, 0);
        assertEquals(2f, ClientState.shakeAmp);
        assertEquals(1, ClientState.shakeMax);
        assertEquals(1, ClientState.shakeTicks);
    }

    @Test
    void tempBlockRestoredEarlyIsNotRestoredAgain() {
        BlockPos pos = new BlockPos(3, 5, 3);
        BlockState glass = Blocks.f_50147_.m_49966_();
        assertEquals(1, TempBlocks.placeAll(level, Map.of(pos, glass, new BlockPos(3, 320, 3), glass), 50));
        TempBlocks.restoreAll();
        assertTrue(level.m_8055_(pos).m_60795_());
        // Put back by hand after the early restore, the glass must survive the original 50-tick
        // timer, so an early restore has to cancel the pending one.
        level.m_7731_(pos, glass, 3);
        tick(50);
        assertSame(glass, level.m_8055_(pos));
    }

    @Test
    void allyJoiningAtItsExpiryTickStillJoins() {
        tick(5);
        Zombie ally = new Zombie(level);
        // With expiry 5 set after five ticks, the ally is expected still to join on that tick.
        ally.m_20049_("img_ally");
        Util.LIVE.put(ally.getUUID(), 5L);
        assertTrue(level.m_7967_(ally));
        assertTrue(level.m_7967_(new Zombie(level)));
    }

    @Test
    void blinkStopsShortOfAWall() {
        // The wall's face is at z 9; the blink is expected to stop 0.6 short of it, at 8.4.
        for (int y = 1; y <= 3; y++) level.m_7731_(new BlockPos(0, y, 9), Blocks.STONE.m_49966_(), 3);
        assertTrue(Util.blink(level, player, 16));
        assertEquals(8.4, player.m_20189_(), 1e-9);
        level.m_7731_(new BlockPos(0, 2, 9), Blocks.f_50016_.m_49966_(), 3);
        player.m_7678_(0.5, 1, 8.4, 0, 0);
        level.m_7731_(new BlockPos(0, 1, 9), Blocks.STONE.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 2, 9), Blocks.STONE.m_49966_(), 3);
        // Already against the rebuilt wall, the player cannot advance, so blink reports failure
        // and z stays 8.4.
        assertFalse(Util.blink(level, player, 16));
        assertEquals(8.4, player.m_20189_(), 1e-9);
    }

    @Test
    void pickTakesTheNearestHit() {
        zombie(0.5, 10.5);
        Zombie near = zombie(0.5, 5.5);
        // The nearer zombie wins; its hit point lies at z 4.9, 0.6 before its centre at 5.5.
        Util.Target t = Util.pick(level, player, 40);
        assertSame(near, t.entity());
        assertEquals(4.9, t.pos().f_82481_, 1e-6);
        // Yaw 90 faces -x, where nothing stands, so the miss reports the ray's end: 0.5 - 40 =
        // -39.5.
        player.m_7678_(0.5, 1, 0.5, 90, 0);
        Util.Target miss = Util.pick(level, player, 40);
        assertNull(miss.entity());
        assertEquals(-39.5, miss.pos().f_82479_, 1e-6);
    }

    @Test
    void menuOpensOnLastViewedTabWithoutAMode() {
        // Mode 3 opens tab 3, whose button is inactive; after switching to mode -1, the reopened
        // menu is expected to stay on that tab.
        ClientModes.set(player.getUUID(), 3);
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertFalse(mc.screen.children().get(3).active);
        mc.setScreen(null);
        ClientModes.set(player.getUUID(), -1);
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
        assertFalse(mc.screen.children().get(3).active);
    }
}
