// Stand-in for Minecraft's integrated server: its levels and players, login, one server tick, and stopping.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer() {
        current = this;
        level(Level.f_46428_);
    }

    /** The running server, or null when none runs. */
    public static MinecraftServer current() { return current; }

    public ServerLevel overworld() { return level(Level.f_46428_); }

    public ServerLevel level(ResourceKey<Level> dimension) { return levels.computeIfAbsent(dimension, ServerLevel::new); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** Adds the player to its level and posts PlayerLoggedInEvent; the first player is the client's own. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        // Minecraft creates the client player through its network connection; here the first login
        // simply builds one sharing the server player's UUID.
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = new LocalPlayer(player.getUUID());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tick();
        // Both player tick phases post back to back with no player update between them, while
        // Forge posts them around the player's own tick.
        for (ServerPlayer p : new ArrayList<>(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void tickServer(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    /** Posts ServerStoppingEvent; the client's player leaves with the server. */
    public void stopServer() {
        // Clearing the client player and screen here goes beyond what Minecraft's stopServer does.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        current = null;
    }
}
