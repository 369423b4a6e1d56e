/*
 * Carries a UUID and an int mode between sides. encode writes the id and then the mode, and decode
 * must read them back in that same order. handle queues a call to ClientModes.set through
 * enqueueWork, runs it only on the client distribution, and then marks the packet handled.
 */
package com.syvefen.mod;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ModePacket {
    public final UUID id;
    public final int mode;

    public ModePacket(UUID id, int mode) { this.id = id; this.mode = mode; }

    public static void encode(ModePacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.id);
        buf.writeInt(m.mode);
    }

    /**
     * The constructor arguments are evaluated left to right, so the id is read before the mode
     * int, matching encode.
     */
    public static ModePacket decode(FriendlyByteBuf buf) {
        return new ModePacket(buf.m_130259_(), buf.readInt());
    }

    public static void handle(ModePacket m, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> ClientModes.set(m.id, m.mode)));
        ctx.get().setPacketHandled(true);
    }
}
