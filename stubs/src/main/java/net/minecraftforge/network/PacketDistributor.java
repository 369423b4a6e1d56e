// Stand-in for Forge's PacketDistributor: all clients, or one player's.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /** player is null when the packet goes to every client. */
    public record PacketTarget(ServerPlayer player) {}

    public PacketTarget noArg() { return new PacketTarget(null); }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget((ServerPlayer) target.get()); }
}
