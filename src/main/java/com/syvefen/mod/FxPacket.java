/*
 * Carries flash strength, shake strength, duration in ticks and an rgb color from server to
 * client. encode writes float, float, int, int. decode must read the fields back in exactly that
 * order. handle queues the work for the receiving side's main thread, runs ClientState.receive
 * only on a client distribution, and marks the packet handled.
 */
package com.syvefen.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client screen feedback: a color flash (rgb) and/or a camera shake. */
public class FxPacket {
    public final float flash;
    public final float shake;
    public final int duration;
    public final int color;

    public FxPacket(float flash, float shake, int duration, int color) {
        this.flash = flash;
        this.shake = shake;
        this.duration = duration;
        this.color = color;
    }

    public static void encode(FxPacket p, FriendlyByteBuf buf) {
        buf.writeFloat(p.flash);
        buf.writeFloat(p.shake);
        buf.writeInt(p.duration);
        buf.writeInt(p.color);
    }

    public static FxPacket decode(FriendlyByteBuf buf) {
        return new FxPacket(buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt());
    }

    public static void handle(FxPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The double lambda lets DistExecutor avoid touching ClientState unless it is running on
        // the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientState.receive(p.flash, p.shake, p.duration, p.color)));
        ctx.get().setPacketHandled(true);
    }
}
