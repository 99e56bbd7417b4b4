package garrano.voiceline.forge;

import org.junit.Test;

import garrano.voiceline.forge.data.PureStringDeviceInfo;
import garrano.voiceline.forge.util.OpenALUtility;
import garrano.voiceline.forge.util.ReplayingMicrophone;

import static org.junit.Assert.*;

public class MicrophoneTest extends ModTestBase {
    @Test
    public void setupMicrophoneSendsOnTheVoiceChannel() throws Exception {
        type("join");
        VoiceLine mod = (VoiceLine) client.mod;
        int from = printedSoFar();
        assertTrue(mod.setupMicrophone(new PureStringDeviceInfo("ALSA Default")));
        type("wait 400");
        assertTrue(printedSince(from).contains("Server: voiceline packet of 8820 samples"));
        // A device name that cannot be opened makes setupMicrophone return false rather than
        // throw.
        assertFalse(mod.setupMicrophone(new PureStringDeviceInfo("No such device")));
        type("leave", "wait 200");
    }

    @Test
    public void replayingMicrophoneRefillsItsSourceWithoutErrors() throws Exception {
        ReplayingMicrophone microphone = new ReplayingMicrophone(OpenALUtility.getCaptureDevices().get(0));
        type("wait 300");
        String replayed = type("wait 400");
        microphone.cleanUp();
        assertFalse(replayed, replayed.contains("AL error"));
        // 17640 bytes equals 8820 samples at 2 bytes each.
        assertEquals("gain 1.0, 17640 bytes", soundingSource());
    }
}
