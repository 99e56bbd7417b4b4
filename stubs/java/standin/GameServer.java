// Stand-in for the game server, in-process: a plain stand-in that lets the mod's networking run.
package standin;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

/**
 * On join it sends one empty packet on "voiceline-init"; each "voiceline" packet from the client
 * is relayed back as the talking player's: UUID as two longs, a volume multiplier, then the data.
 */
public class GameServer {
    private final UUID player = UUID.nameUUIDFromBytes("Player".getBytes());

    public void join() {
        System.out.println("Server: Player " + player + " joined");
        NetworkRegistry.INSTANCE.server = this::receive;
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        send("voiceline-init", Unpooled.buffer());
    }

    public void leave() {
        NetworkRegistry.INSTANCE.server = null;
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        System.out.println("Server: Player " + player + " left");
    }

    private void receive(FMLProxyPacket packet) {
        ByteBuf data = packet.payload();
        if (!packet.channel().equals("voiceline")) {
            System.out.println("Server: ignored a packet on channel \"" + packet.channel() + "\"");
            return;
        }
        System.out.println("Server: voiceline packet of " + data.getInt(data.readerIndex()) + " samples from " + player);
        ByteBuf relayed = Unpooled.buffer();
        relayed.writeLong(player.getMostSignificantBits());
        relayed.writeLong(player.getLeastSignificantBits());
        relayed.writeDouble(1.0);
        relayed.writeBytes(data);
        send("voiceline", relayed);
    }

    private void send(String channel, ByteBuf data) {
        NetworkRegistry.INSTANCE.fromServer(new FMLProxyPacket(new PacketBuffer(data), channel));
    }
}
