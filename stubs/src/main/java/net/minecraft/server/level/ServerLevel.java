// Stand-in for Minecraft's ServerLevel: players, weather, logged particle packets, and one server tick of its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public record Particles(ServerPlayer player, ParticleOptions particle, double x, double y, double z, int count) {}

    public final List<Particles> particles = new ArrayList<>();
    public int clearWeatherTime, rainTime;
    public boolean raining, thundering;

    public ServerLevel(ResourceKey<Level> dimension) { super(dimension); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Minecraft sends the packet only to a player within range and returns whether it was sent;
     * here it is always logged and true, with force, spread and speed ignored.
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y,
                                                      double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(player, particle, x, y, z, count));
        return true;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Game time advances and every entity ages by one tick. */
    public void tick() {
        // Only game time and entity ticks happen here; Minecraft's level tick also runs weather,
        // blocks and chunks.
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) e.tick();
    }
}
