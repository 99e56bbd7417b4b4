// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.common.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new ConcurrentHashMap<>();
    /** The connection to the server while joined, else null. */
    public volatile Consumer<FMLProxyPacket> server;

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel channel = new FMLEventChannel();
        channels.put(name, channel);
        return channel;
    }

    /** A packet from the server goes to the channel of its name, if one was made. */
    public void fromServer(FMLProxyPacket packet) {
        FMLEventChannel channel = channels.get(packet.channel());
        if (channel != null)
            channel.receive(packet);
    }
}
