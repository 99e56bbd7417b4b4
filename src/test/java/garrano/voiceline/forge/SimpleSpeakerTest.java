/*
 * Runs SimpleSpeaker's main and test methods, then checks the OpenAL source left sounding and the
 * device lists that were printed.
 */
package garrano.voiceline.forge;

import org.junit.Test;

import garrano.voiceline.forge.util.SimpleSpeaker;

import static org.junit.Assert.*;

public class SimpleSpeakerTest extends ModTestBase {
    @Test
    public void mainPlaysTheCaptureBack() throws Exception {
        SimpleSpeaker.main(new String[0]);
        // 17640 bytes equals 8820 samples at 2 bytes each.
        assertEquals("gain 0.3, 17640 bytes", soundingSource());
    }

    @Test
    public void testPrintsTheDeviceLists() {
        int from = printedSoFar();
        new SimpleSpeaker().test();
        assertTrue(printedSince(from).contains("Available capture devices: \nALSA Default\nAvailable speaker devices: \n"));
    }
}
