/*
 * Runs one scripted session from start to finish. It loads the mod for the client side and builds
 * a server world with a 9 by 9 stone floor at y 0. It then places one player at the centre and two
 * zombies three blocks ahead, and alternates key presses, screen button presses and server ticks.
 * The static fields keep that world, player and zombies so print can report on them after each
 * step. The steps must run in this order, because each button press needs the screen opened by the
 * G key before it.
 */
package com.syvefen.mod.example;

import java.util.List;

import com.syvefen.mod.ClientModes;
import com.syvefen.mod.ClientState;
import com.syvefen.mod.ImaginationMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the host's part for one short session: loads the mod through the stand-in loader, logs one player in
 * on a stone floor with two zombies ahead, then presses keys and buttons and ticks the server, printing what
 * changed after each step.
 */
public final class Session {
    /**
     * The one client instance: key sends presses and client ticks through it, press reads its open
     * screen, and print reports which screen that is.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    private static ServerLevel level;
    private static ServerPlayer player;
    private static List<Zombie> zombies;
    /**
     * The size of level.blocks() right after the floor loop, which is 81 for the 9 by 9 square,
     * just as the tests count 49 * 49 for their floor. print and the last line subtract it, so
     * they show only the blocks the mod added.
     */
    private static int floor;

    public static void main(String[] args) throws Exception {
        // The mod is loaded before any server or player exists, so its handlers are registered
        // before the first tick or key press.
        ModLoader.load(ImaginationMod.MOD_ID, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        level = server.overworld();
        // x and z each run from -4 to 4, which gives 81 stone tiles at y 0 under the player's feet
        // at y 1.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.STONE.m_49966_(), 3);
        floor = level.blocks().size();
        player = new ServerPlayer(level);
        // The same five values the tests use for a caster at (0.5, 1, 0.5) facing +Z.
        player.m_7678_(0.5, 1, 0.5, 0, 0);
        server.placeNewPlayer(player);
        // The zombies stand at x -0.5 and x 1.5 with z 3.5, one block to each side of the player's
        // line and three blocks ahead of the player.
        zombies = List.of(zombie(-0.5, 3.5), zombie(1.5, 3.5));

        // Each step is a key or a button press, sometimes followed by server ticks, and then
        // print. press reads MC.screen, so it fails if the preceding G key did not leave a screen
        // open.
        key(GLFW.GLFW_KEY_G);
        print("1. G opens the menu");
        press("Creation");
        press("Imagine Bridge");
        server.tickServer(40);
        print("2. Creation tab, Imagine Bridge, 40 ticks");
        key(GLFW.GLFW_KEY_R);
        print("3. R repeats the last pick");
        key(GLFW.GLFW_KEY_G);
        press("Random cast");
        server.tickServer(60);
        print("4. Random cast, 60 ticks");
        key(GLFW.GLFW_KEY_G);
        press("Aura off");
        print("5. Aura off");
        // Stopping fires the server-stopping handlers, Scheduler's among them, which puts
        // temporary blocks back and drops pending tasks, so the count printed next is what is left
        // after that.
        server.stopServer();
        System.out.println("Server stopped: " + (level.blocks().size() - floor) + " temporary blocks left standing");
    }

    /**
     * Puts a zombie on the floor at y 1 and adds it to the level, the same way Harness.zombie
     * does.
     */
    private static Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(level);
        zombie.setPos(x, 1, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /**
     * One client tick after the press lets the mod handle the key before the next step reads any
     * state.
     */
    private static void key(int key) {
        MC.pressKey(key);
        MC.tick();
    }

    /**
     * Takes the first child of the open screen whose label text matches exactly and fires it; if
     * no label matches, orElseThrow ends the run with an exception.
     */
    private static void press(String label) {
        MC.screen.children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    private static void print(String step) {
        // The mode is looked up by the player's UUID and shows as none when it is missing.
        // Temporary blocks are the block count less the floor, and zombie health is the m_21223_()
        // reading of each zombie in the order they were spawned.
        Integer mode = ClientModes.MAP.get(player.getUUID());
        System.out.printf("%s: screen %s, mode %s, action bar \"%s\", temporary blocks %d, zombies' health %s, flash %.2f%n",
                step, MC.screen == null ? "closed" : MC.screen.getClass().getSimpleName(), mode == null ? "none" : mode,
                player.lastActionBar(), level.blocks().size() - floor,
                zombies.stream().map(z -> String.valueOf(z.m_21223_())).toList(), ClientState.flash);
    }
}
