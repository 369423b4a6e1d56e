/*
 * Sets up the same world for every test class. A static block loads the mod once for the client
 * side. Before each test, startWorld creates a new server, lays a 49 by 49 stone floor at y 0 and
 * places the caster at (0.5, 1, 0.5). Tests send an ability's packet with cast, advance the server
 * with tick, and add or find entities with zombie and all. They check results with the eff and at
 * assertions. After each test, stopWorld stops the server, but only if it is still the current
 * one.
 */
package com.syvefen.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Shared set-up: the mod loaded once as Forge loads it, then per test a server, a stone floor and a caster facing +Z. */
abstract class Harness {
    /**
     * Static, so the mod is loaded only once for all subclasses in the JVM, not once per test.
     */
    static final Object MOD;

    static {
        try {
            // If loading throws, the exception is rethrown as ExceptionInInitializerError. The
            // class then fails to initialise, so no test runs against a mod that did not load.
            MOD = ModLoader.load(ImaginationMod.MOD_ID, Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final Minecraft mc = Minecraft.getInstance();
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void startWorld() {
        server = new MinecraftServer();
        level = server.overworld();
        // Running -24 to 24 on both axes gives 49 * 49 = 2401 stone tiles, the baseline that
        // rainbowBridge subtracts. It also leaves the zombies that tests place out at 24.5 still
        // standing on the floor.
        for (int x = -24; x <= 24; x++) for (int z = -24; z <= 24; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.STONE.m_49966_(), 3);
        player = new ServerPlayer(level);
        player.m_7678_(0.5, 1, 0.5, 0, 0);
        server.placeNewPlayer(player);
    }

    @AfterEach
    void stopWorld() {
        // The server is stopped only if it is still the current one, so the stopping handlers run
        // at most once per test.
        if (MinecraftServer.current() == server) server.stopServer();
    }

    Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(level);
        zombie.setPos(x, 1, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /**
     * Scheduler counts its delays in these ticks: a task queued with later(1) during cast is due
     * on tick 1, so it runs inside tick(1).
     */
    void tick(int ticks) { server.tickServer(ticks); }

    <T> List<T> all(Class<T> type) { return level.entities().stream().filter(type::isInstance).map(type::cast).toList(); }

    /**
     * Fails with a named message if the effect is missing, then requires the duration and the
     * amplifier to match exactly.
     */
    static void eff(LivingEntity e, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance i = e.getEffect(effect);
        assertNotNull(i, effect + " missing");
        assertEquals(duration, i.getDuration(), effect + " duration");
        assertEquals(amplifier, i.getAmplifier(), effect + " amplifier");
    }

    /**
     * Each axis may differ by up to 1e-6, which absorbs rounding in expected values built from
     * hypot and division, as in warpPull.
     */
    static void at(Vec3 v, double x, double y, double z) {
        assertEquals(x, v.f_82479_, 1e-6, "x of " + v);
        assertEquals(y, v.f_82480_, 1e-6, "y of " + v);
        assertEquals(z, v.f_82481_, 1e-6, "z of " + v);
    }

    /** Presses the open screen's button with this label. */
    void press(String label) {
        // The same lookup as the session example: the first child whose label matches exactly, and
        // an exception when none does.
        mc.screen.children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    /** An ability button's packet, as the screen sends it. */
    void cast(int index) { ImaginationMod.CHANNEL.sendToServer(new SelectPacket(-1, index, 1)); }
}
