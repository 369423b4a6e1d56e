/*
 * Carries a client's chosen mode, ability and action to the server as three ints, then passes them
 * with the sending player to Imagination.onSelect on the server thread.
 */
package com.syvefen.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Klient -> serwer: wybrany tryb, zdolność i akcja. */
public class SelectPacket {
    public final int mode, ability, action;

    public SelectPacket(int mode, int ability, int action) {
        this.mode = mode;
        this.ability = ability;
        this.action = action;
    }

    public static void encode(SelectPacket m, FriendlyByteBuf buf) {
        buf.writeInt(m.mode);
        buf.writeInt(m.ability);
        buf.writeInt(m.action);
    }

    /**
     * Java evaluates arguments left to right, so the reads match encode's write order: mode,
     * ability, then action.
     */
    public static SelectPacket decode(FriendlyByteBuf buf) {
        return new SelectPacket(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(SelectPacket m, Supplier<NetworkEvent.Context> ctx) {
        // The selection is queued onto the main server thread, and it is dropped when no sending
        // player is attached.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                Imagination.onSelect(sender, m.mode, m.ability, m.action);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
