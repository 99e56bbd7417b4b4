// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A packet's data. */
public class PacketBuffer {
    public final ByteBuf data;

    public PacketBuffer(ByteBuf data) {
        this.data = data;
    }
}
