// Stand-in for Minecraft's FriendlyByteBuf: the reads and writes the mod calls, over a Netty ByteBuf.
package net.minecraft.network;

import java.util.UUID;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf instead of extending it as Minecraft's does, so only the reads and writes listed
 * here exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf unwrap() { return source; }

    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }

    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }
}
