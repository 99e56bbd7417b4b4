// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent {
    /** A packet that the server sent on a channel. */
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        private final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            this.packet = packet;
        }

        public FMLProxyPacket getPacket() {
            return packet;
        }
    }

    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
    }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
