package garrano.voiceline.forge.listener.packet;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import garrano.voiceline.forge.VoiceLine;

public class InboundVoiceMessageListener {
    /**
     * The server's packet holds the talking player's UUID as two longs, a double volume
     * multiplier, then an int sample count and that many 16-bit samples.
     */
    @SubscribeEvent
    public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
        ByteBuf buf = e.getPacket().payload();
        UUID uuid = new UUID(buf.readLong(), buf.readLong());
        double multiplier = buf.readDouble();
        short[] samples = new short[buf.readInt()];
        for (int i = 0; i < samples.length; i++)
            samples[i] = buf.readShort();
        VoiceLine.speakerManager.getOrCreateSpeaker(uuid).testProvideFrame(samples, multiplier);
    }
}
