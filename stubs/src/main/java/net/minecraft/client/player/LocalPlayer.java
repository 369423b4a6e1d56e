// Stand-in for Minecraft's LocalPlayer: the client's own player, sharing the UUID of its server player.
package net.minecraft.client.player;

import java.util.UUID;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(UUID id) { setUUID(id); }
}
