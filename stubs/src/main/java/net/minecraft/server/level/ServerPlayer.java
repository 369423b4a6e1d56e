// Stand-in for Minecraft's ServerPlayer: a player in a ServerLevel with a respawn point.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private BlockPos respawnPos;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public BlockPos m_8961_() { return respawnPos; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    /**
     * The angle, forced flag and message flag are ignored, while Minecraft stores the first two
     * and may send a chat message.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean message) {
        respawnDimension = dimension;
        respawnPos = pos;
    }
}
