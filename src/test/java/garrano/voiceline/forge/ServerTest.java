package garrano.voiceline.forge;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ServerTest extends ModTestBase {
    @Before
    public void chooseTheCaptureDevice() {
        VoiceLine.getSettings().setCurrentDevice("ALSA Default");
        VoiceLine.getSettings().setEnablePushToTalk(true);
    }

    @After
    public void leave() throws Exception {
        // Relayed chunks are freed 100 ms after they start playing.
        type("leave", "wait 200");
    }

    @Test
    public void handshakeOpensTheMicrophoneAndLeavingClosesIt() throws Exception {
        String joined = type("join");
        assertTrue(joined.contains("Microphone opened successfully - Attempt #1 of 20"));
        assertTrue(VoiceLine.getSettings().isServerSupported());
        assertNotNull(VoiceLine.getSettings().getOpenedMicrophone());

        type("leave");
        assertNull(VoiceLine.getSettings().getOpenedMicrophone());
        assertFalse(VoiceLine.getSettings().isServerSupported());
    }

    /** Keeps the samples of the first packet that the server relays on "voiceline". */
    public static class FirstRelayedChunk {
        public volatile short[] samples;

        @SubscribeEvent
        public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
            if (samples != null)
                return;
            ByteBuf data = e.getPacket().payload();
            // The offsets follow InboundVoiceMessageListener's layout: two longs and a double fill
            // bytes 0..23, the sample count sits at 24, and the samples start at 28, two bytes
            // each. The absolute getInt and getShort calls leave the reader index untouched.
            short[] chunk = new short[data.getInt(24)];
            for (int i = 0; i < chunk.length; i++)
                chunk[i] = data.getShort(28 + 2 * i);
            samples = chunk;
        }
    }

    @Test
    public void microphoneSendsStereoChunksOnlyWhileThePushToTalkKeyIsHeld() throws Exception {
        FirstRelayedChunk relayed = new FirstRelayedChunk();
        VoiceLine.getVoiceChannel().register(relayed);
        VoiceLine.getSettings().setEnablePushToTalk(false);
        assertTrue(type("join", "wait 400").contains("Server: voiceline packet of 8820 samples"));
        assertEquals("the relayed chunk plays", "gain 11.0, 17640 bytes", soundingSource());
        assertNotEquals("the tone of stubs/mic.raw", 0, relayed.samples[2]);
        // Every pair of samples is equal, so each chunk carries the same value on the left and on
        // the right.
        for (int i = 0; i < relayed.samples.length; i += 2)
            assertEquals(relayed.samples[i], relayed.samples[i + 1]);

        VoiceLine.getSettings().setEnablePushToTalk(true);
        // The 200 ms wait lets chunks already on their way arrive before the check that nothing
        // more is sent.
        type("wait 200");
        assertFalse(type("wait 400").contains("Server: voiceline packet"));
        // Sending resumes while key 25 is held, and the wait after release lets it stop again.
        assertTrue(type("hold 25", "wait 400").contains("Server: voiceline packet of 8820 samples"));
        type("release 25", "wait 200");
        assertFalse(type("wait 400").contains("Server: voiceline packet"));
    }

    @Test
    public void serversVoicePacketPlaysThroughThePlayersSpeaker() throws Exception {
        ByteBuf packet = Unpooled.buffer();
        // Builds the layout the listener reads: a UUID from longs 1 and 2, a multiplier of 0.5,
        // then 4 samples, and those 4 shorts make the 8 bytes asserted below.
        packet.writeLong(1).writeLong(2).writeDouble(0.5).writeInt(4);
        for (short sample : new short[]{100, 100, -100, -100})
            packet.writeShort(sample);
        VoiceLine.getSettings().setVolume(200);
        NetworkRegistry.INSTANCE.fromServer(new FMLProxyPacket(new PacketBuffer(packet), "voiceline"));
        assertEquals("gain 6.0, 8 bytes", soundingSource());
    }
}
