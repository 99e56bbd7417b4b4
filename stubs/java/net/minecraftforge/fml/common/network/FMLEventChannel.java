// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.common.network;

import java.util.function.Consumer;

import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final EventBus listeners = new EventBus();

    FMLEventChannel() {
    }

    /** The object's @SubscribeEvent methods get each packet that the server sends on this channel. */
    public void register(Object listener) {
        listeners.register(listener);
    }

    /** To the server, on the packet's own channel name; dropped while not joined. */
    public void sendToServer(FMLProxyPacket packet) {
        Consumer<FMLProxyPacket> server = NetworkRegistry.INSTANCE.server;
        if (server != null)
            server.accept(packet);
    }

    void receive(FMLProxyPacket packet) {
        listeners.post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
    }
}
