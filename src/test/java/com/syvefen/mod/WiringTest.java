/*
 * Drives each piece of the mod's wiring from its real starting point (the loader, key presses,
 * menu buttons, packets to the server, bus events and ticks) and reads the result back from the
 * channel's record of sends, the mode maps, the player's stored data and the world. Order matters
 * throughout: a key press acts only on the following client tick, and whatever survives a login or
 * server stop is checked only after it.
 */
package com.syvefen.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel.Sent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The wiring, each part driven from its start: the loader, keys, buttons, packets, bus events or ticks. */
class WiringTest extends Harness {
    /**
     * Every send is recorded in order; tests compare its size before and after an action to count
     * the packets that action caused.
     */
    final List<Sent> sent = ImaginationMod.CHANNEL.sent;

    Sent last() { return sent.get(sent.size() - 1); }

    /**
     * The press only queues a click on the G mapping; the menu opens when the client tick consumes
     * it, so the tick is required.
     */
    void openMenu() {
        mc.pressKey(GLFW.GLFW_KEY_G);
        mc.tick();
    }

    @Test
    void modLoad() {
        assertInstanceOf(ImaginationMod.class, MOD);
        assertEquals("imaginationmod:main", ImaginationMod.CHANNEL.getName().toString());
        assertTrue(ImaginationMod.CHANNEL.accepts("2") && !ImaginationMod.CHANNEL.accepts("1"));
        ImaginationMod.CHANNEL.send(PacketDistributor.ALL.noArg(), new FxPacket(0, 0, 1, 0));
        assertEquals(0, last().id());
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(2, -1, 0));
        // One selection sent to the server is expected to leave two records: the selection, id 1,
        // then the mode broadcast, id 2, with effect packets at id 0.
        assertEquals(1, sent.get(sent.size() - 2).id());
        assertEquals(2, last().id());
        for (var type : List.of(LivingAttackEvent.class, PlayerEvent.PlayerLoggedInEvent.class, TickEvent.ClientTickEvent.class, ServerStoppingEvent.class))
            assertTrue(MinecraftForge.EVENT_BUS.listensTo(type), type.getName());
        EventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Key mappings and render layers belong on the mod bus, and key registration is expected
        // to be absent from the game bus.
        assertTrue(modBus.listensTo(RegisterKeyMappingsEvent.class) && modBus.listensTo(EntityRenderersEvent.AddLayers.class));
        assertFalse(MinecraftForge.EVENT_BUS.listensTo(RegisterKeyMappingsEvent.class));
    }

    @Test
    void keyBindings() throws Exception {
        String lang;
        try (InputStream in = getClass().getResourceAsStream("/assets/imaginationmod/lang/en_us.json")) {
            lang = new String(in.readAllBytes());
        }
        // Mappings are read by index, so G, B and R must be registered in that order, and each
        // name and category must appear quoted in the language file.
        int[] keys = {GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_B, GLFW.GLFW_KEY_R};
        for (int i = 0; i < 3; i++) {
            var k = mc.keyMappings.get(i);
            assertEquals(keys[i], k.keyCode());
            assertTrue(lang.contains('"' + k.getName() + '"') && lang.contains('"' + k.getCategory() + '"'), k.getName());
        }
    }

    @Test
    void openMenuOnModeTab() {
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(3, -1, 0));
        // B also opens the menu, here on the tab of mode 3, with that tab's button inactive and
        // Gravity Flip among the power buttons.
        mc.pressKey(GLFW.GLFW_KEY_B);
        mc.tick();
        AbilityScreen screen = assertInstanceOf(AbilityScreen.class, mc.screen);
        assertFalse(screen.children().get(3).active);
        assertEquals("Gravity Flip", screen.children().get(6).getMessage().getString());
        // G while the menu is open keeps the same screen instead of building a new one.
        openMenu();
        assertSame(screen, mc.screen);
        mc.setScreen(null);
        mc.tick();
        assertNull(mc.screen);
    }

    @Test
    void switchWorld() {
        openMenu();
        // Choosing a mode reaches the server, is saved under imagination_mode, broadcast to all,
        // mirrored in the client map and announced, while the menu stays open on the new tab.
        press("Creation");
        assertEquals(2, Imagination.modeOf(player.getUUID()));
        assertEquals(2, player.getPersistentData().m_128451_("imagination_mode"));
        assertEquals("all", last().target());
        assertEquals(2, ClientModes.MAP.get(player.getUUID()));
        assertEquals("§dMode: §fCreation", player.lastActionBar());
        assertEquals("Imagine Bridge", mc.screen.children().get(7).getMessage().getString());
        int sends = sent.size(), messages = player.actionBar.size();
        // Reselecting the current mode costs only the outgoing packet: no broadcast and no
        // message.
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(2, -1, 0));
        assertEquals(sends + 1, sent.size());
        assertEquals(messages, player.actionBar.size());
    }

    @Test
    void castChosenPower() {
        ClientModes.set(player.getUUID(), 0);
        // Food starts at 3, so Wake Up shows its effect as the level reaching 20.
        player.m_36324_().m_38705_(3);
        openMenu();
        press("Wake Up");
        assertNull(mc.screen);
        assertEquals(5, AbilityScreen.lastPick);
        assertEquals(20, player.m_36324_().getFoodLevel());
        assertEquals(0, Imagination.modeOf(player.getUUID()));
        assertEquals(List.of("§d§oWake Up"), player.actionBar);
    }

    @Test
    void randomCastButton() {
        openMenu();
        press("Random cast");
        assertEquals(-1, AbilityScreen.lastPick);
        // The expected name assumes the server's first draw matches a Random seeded with 0 over
        // the 73 abilities, indices 0 to 72.
        assertEquals("§d§o" + Abilities.ALL[new Random(0).nextInt(73)].name(), player.lastActionBar());
    }

    @Test
    void auraOffButton() {
        cast(0);
        openMenu();
        press("Aura off");
        assertNull(mc.screen);
        assertEquals(-1, Imagination.modeOf(player.getUUID()));
        assertEquals(-1, ClientModes.MAP.get(player.getUUID()));
        assertEquals("§7Aura off", player.lastActionBar());
    }

    @Test
    void closeButton() {
        openMenu();
        int sends = sent.size();
        press("Close");
        assertNull(mc.screen);
        assertEquals(sends, sent.size());
    }

    @Test
    void repeatKey() {
        ClientModes.set(player.getUUID(), 0);
        openMenu();
        press("Daydream");
        openMenu();
        int sends = sent.size();
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        assertEquals(sends, sent.size());
        mc.setScreen(null);
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        // The first send after closing is the repeat (mode -1, ability 0, action 1); with no ticks
        // passed, Daydream's 60-tick cooldown shows 3s.
        SelectPacket repeat = assertInstanceOf(SelectPacket.class, sent.get(sends).message());
        assertEquals(List.of(-1, 0, 1), List.of(repeat.mode, repeat.ability, repeat.action));
        assertEquals("§cDaydream is recovering (3s)", player.lastActionBar());
    }

    @Test
    void cooldown() {
        Zombie z = zombie(0.5, 3.5);
        cast(36);
        tick(30);
        // Refused 30 ticks on with 5s shown, 81 to 100 ticks remained after rounding up, so
        // Reality Shove's cooldown lies between 111 and 130 ticks.
        cast(36);
        assertEquals(10, z.m_21223_());
        assertEquals("§cReality Shove is recovering (5s)", player.lastActionBar());
    }

    @Test
    void powerThatThrows() {
        Abilities.Ability daydream = Abilities.ALL[0];
        // ALL is a shared static array, so the swapped power must be put back in the finally
        // block, or later tests would cast the throwing one.
        Abilities.ALL[0] = new Abilities.Ability("Daydream", "", 60, (l, p) -> { throw new IllegalStateException("test"); });
        try {
            cast(0);
            assertEquals("§cThe dream slipped away...", player.lastActionBar());
            // A power that throws still starts its cooldown, so 60 ticks with none passed shows
            // 3s.
            cast(0);
            assertEquals("§cDaydream is recovering (3s)", player.lastActionBar());
        } finally {
            Abilities.ALL[0] = daydream;
        }
    }

    @Test
    void login() {
        // Ability 20 falls in category 2, and after this cast the existing player's mode 2 is
        // expected to reach the newcomer alone, while the newcomer's stored mode 4 is loaded and
        // broadcast to all.
        cast(20);
        ServerPlayer newcomer = new ServerPlayer(level);
        newcomer.getPersistentData().m_128405_("imagination_mode", 4);
        server.placeNewPlayer(newcomer);
        assertEquals(4, Imagination.modeOf(newcomer.getUUID()));
        assertTrue(sent.stream().anyMatch(s -> s.target() == newcomer && s.message() instanceof ModePacket m
                && m.id.equals(player.getUUID()) && m.mode == 2));
        assertEquals("all", last().target());
        assertEquals(4, ClientModes.MAP.get(newcomer.getUUID()));
    }

    @Test
    void ambientParticles() {
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(4, -1, 0));
        // No particles for seven ticks, then three calls with counts 1, 3 and 1 on the eighth.
        tick(7);
        assertTrue(level.particles.isEmpty());
        tick(1);
        assertEquals(List.of(1, 3, 1), level.particles.stream().map(p -> p.count()).toList());
        player.setSpectator(true);
        // A spectator adds nothing over the next eight ticks, so the count stays at 3.
        tick(8);
        assertEquals(3, level.particles.size());
    }

    @Test
    void flashAndShake() {
        ClientState.flash = 0;
        ClientState.shakeTicks = 0;
        ServerPlayer far = new ServerPlayer(level);
        far.setPos(0, 1, 40);
        server.placeNewPlayer(far);
        cast(5);
        // A player 40 blocks away is expected to get no effect packet.
        assertTrue(sent.stream().noneMatch(s -> s.target() == far && s.message() instanceof FxPacket));
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.getWindow(), g));
        // The flash fill covers the whole 480 by 270 window.
        assertEquals(new GuiGraphics.Fill(0, 0, 480, 270, 0xC8FFFFFF), g.fills.get(0));
        var angles = new ViewportEvent.ComputeCameraAngles(10, 0, 0);
        MinecraftForge.EVENT_BUS.post(angles);
        // Shake must move yaw off 10 by at most 2 degrees and keep roll within 2.
        assertNotEquals(10f, angles.getYaw());
        assertTrue(Math.abs(angles.getYaw() - 10) <= 2 && Math.abs(angles.getRoll()) <= 2);
        mc.tick();
        assertEquals(0.965f, ClientState.flash, 1e-6);
        assertEquals(7, ClientState.shakeTicks);
    }

    @Test
    void modeAura() {
        var renderer = mc.playerRenderers.get("slim");
        // The aura layer is expected first on the default renderer; the slim one is the one drawn
        // below.
        assertInstanceOf(ModeLayer.class, mc.playerRenderers.get("default").layers.get(0));
        var buffers = new MultiBufferSource.BufferSource();
        renderer.render(mc.player, 0, 0, new PoseStack(), buffers, 0xF000F0);
        assertTrue(buffers.vertices.isEmpty());
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(1, -1, 0));
        renderer.render(mc.player, 0, 0, new PoseStack(), buffers, 0xF000F0);
        var render = renderer.getModel().renders.get(renderer.getModel().renders.size() - 1);
        // Mode 1 redraws the model at alpha 0.32 and adds 24 vertices under the tesseract texture.
        assertEquals(0.32f, render.a(), 1e-6);
        assertEquals(24, buffers.vertices.get(RenderType.m_110488_(new ResourceLocation("imaginationmod", "textures/misc/tesseract.png"))).size());
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(4, -1, 0));
        renderer.render(mc.player, 0, 0, new PoseStack(), buffers, 0xF000F0);
        assertEquals(640, buffers.vertices.get(RenderType.m_110458_(new ResourceLocation("imaginationmod", "textures/misc/nightmare.png"))).size());
        int renders = renderer.getModel().renders.size();
        mc.player.setInvisible(true);
        renderer.render(mc.player, 0, 0, new PoseStack(), buffers, 0xF000F0);
        assertEquals(renders, renderer.getModel().renders.size());
    }

    @Test
    void shield() {
        Imagination.SHIELDED.add(player.getUUID());
        Zombie z = zombie(0.5, 2);
        // A shielded player ignores the mob attack but not falling out of the world, whose 5
        // damage alone leaves 15.
        assertFalse(player.m_6469_(level.m_269111_().mobAttack(z), 5));
        assertTrue(player.m_6469_(level.m_269111_().fellOutOfWorld(), 5));
        assertEquals(15, player.m_21223_());
    }

    @Test
    void alliesDontHurtPlayers() {
        Zombie ally = zombie(0.5, 2);
        ally.m_20049_("img_ally");
        // A tagged ally cannot hurt the player, either as the attacker or as the first entity of
        // the second source, while an untagged zombie still can.
        assertFalse(player.m_6469_(level.m_269111_().mobAttack(ally), 5));
        assertFalse(player.m_6469_(level.m_269111_().m_269104_(ally, zombie(5, 5)), 5));
        assertTrue(player.m_6469_(level.m_269111_().mobAttack(zombie(3, 3)), 5));
        assertEquals(15, player.m_21223_());
    }

    @Test
    void summonExpiry() {
        Zombie stray = new Zombie(level);
        stray.m_20049_("img_ally");
        // A tagged zombie with no LIVE entry is refused, and one whose expiry of -1 has passed is
        // refused and kept out of the entities.
        assertFalse(level.m_7967_(stray));
        Util.LIVE.put(stray.getUUID(), -1L);
        tick(1);
        assertFalse(level.m_7967_(stray));
        assertFalse(level.entities().contains(stray));
    }

    @Test
    void temporaryBlocks() {
        player.m_7678_(0.5, 316, 0.5, 0, 0);
        BlockPos kept = new BlockPos(-4, 316, 3), changed = new BlockPos(4, 316, 3);
        level.m_7731_(kept, Blocks.STONE.m_49966_(), 3);
        cast(22);
        // From y 316 the placed blocks reach y 319 and stop short of y 320.
        assertEquals(Blocks.f_50206_, level.m_8055_(new BlockPos(0, 319, 3)).getBlock());
        assertFalse(level.blocks().containsKey(new BlockPos(0, 320, 3)));
        level.m_7731_(changed, Blocks.STONE.m_49966_(), 3);
        // After 200 ticks the temporary blocks are gone, the stone that was there first stays, and
        // stone set later over a temporary block is not overwritten.
        tick(200);
        assertTrue(level.m_8055_(new BlockPos(0, 319, 3)).m_60795_());
        assertSame(Blocks.STONE, level.m_8055_(kept).getBlock());
        assertSame(Blocks.STONE, level.m_8055_(changed).getBlock());
        player.m_7678_(0.5, 1, 0.5, 0, 0);
        cast(24);
        server.stopServer();
        // The stop is expected to leave 49 * 49 + 2 = 2403 blocks with no ticks run after cast 24.
        assertEquals(49 * 49 + 2, level.blocks().size());
    }

    @Test
    void nextWorldStartsFresh() {
        tick(2000);
        cast(30);
        var friend = all(Wolf.class).get(0).getUUID();
        cast(44);
        cast(43);
        server.stopServer();
        var id = player.getUUID();
        server = new MinecraftServer();
        level = server.overworld();
        player = new ServerPlayer(level);
        player.setUUID(id);
        player.getPersistentData().m_128405_("imagination_mode", 4);
        server.placeNewPlayer(player);
        assertEquals(4, ClientModes.MAP.get(id));
        Zombie returning = new Zombie(level);
        returning.setUUID(friend);
        returning.m_20049_("img_ally");
        // The old ally's UUID brings no life into the new world, so the returning summon is
        // refused.
        assertFalse(level.m_7967_(returning));
        tick(200);
        cast(43);
        // Phase Shift casts again and a mob attack lands, so neither a cooldown nor a shield
        // carries over from the old world.
        assertEquals("§d§oPhase Shift", player.lastActionBar());
        assertTrue(player.m_6469_(level.m_269111_().mobAttack(zombie(0.5, 2)), 5));
        assertEquals(15, player.m_21223_());
    }

    @Test
    void scheduler() {
        StringBuilder log = new StringBuilder();
        // A task scheduled from inside another task must still run after its parent.
        Scheduler.later(2, () -> {
            log.append('a');
            Scheduler.later(1, () -> log.append('b'));
        });
        Util.loop(3, 5, i -> log.append(i));
        // The loop's first step runs on the first tick and a on the second; by tick 11 the nested
        // b and the steps 1 and 2 have followed, in that order.
        tick(1);
        assertEquals("0", log.toString());
        tick(1);
        assertEquals("0a", log.toString());
        tick(9);
        assertEquals("0ab12", log.toString());
    }
}
