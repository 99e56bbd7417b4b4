/*
 * Tests how OpenALUtility splits device-name lists, reports AL errors and opens a capture device
 * from its name buffer. split reaches the private extractDeviceInfo through reflection, so
 * renaming that method or changing its parameter breaks these tests only when they run.
 */
package garrano.voiceline.forge;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;

import garrano.voiceline.forge.data.DeviceInfo;
import garrano.voiceline.forge.util.OpenALUtility;

import static org.junit.Assert.*;

public class OpenALUtilityTest extends ModTestBase {
    @SuppressWarnings("unchecked")
    private static List<DeviceInfo> split(String list) throws Exception {
        Method extract = OpenALUtility.class.getDeclaredMethod("extractDeviceInfo", ByteBuffer.class);
        extract.setAccessible(true);
        // The buffer is sized by character count, which matches the byte count only for
        // single-byte text such as these ASCII lists.
        ByteBuffer buffer = BufferUtils.createByteBuffer(list.length()).put(list.getBytes("EUC-KR"));
        buffer.flip();
        return (List<DeviceInfo>) extract.invoke(null, buffer);
    }

    @Test
    public void deviceListsSplitIntoNullTerminatedNames() throws Exception {
        // With or without the trailing double null the list yields the same two names, and the
        // buffer for Bc keeps its terminating zero, so it holds 3 bytes with 0 at index 2.
        for (String list : new String[]{"A\0Bc\0\0", "A\0Bc"}) {
            List<DeviceInfo> devices = split(list);
            assertEquals(2, devices.size());
            assertEquals("A", devices.get(0).getDeviceName());
            assertEquals("Bc", devices.get(1).getDeviceName());
            ByteBuffer name = devices.get(1).getBuffer();
            assertEquals(0, name.position());
            assertEquals(3, name.remaining());
            assertEquals(0, name.get(2));
        }
    }

    @Test
    public void checkAlErrorNamesTheCallerAndTheError() {
        assertFalse(OpenALUtility.checkAlError());
        // Playing a name that is not a source leaves AL's invalid-name error, which checkAlError
        // must report and print along with the calling method.
        AL10.alSourcePlay(123456);
        int from = printedSoFar();
        assertTrue(OpenALUtility.checkAlError());
        assertTrue(printedSince(from).startsWith("Voiceline sound manager AL error: garrano.voiceline.forge.OpenALUtilityTest.checkAlErrorNamesTheCallerAndTheError["));
        assertTrue(printedSince(from).contains("(Invalid name)"));
    }

    @Test
    public void capturedDeviceOpensFromItsNameBuffer() {
        assertNotNull(OpenALUtility.getCaptureDevices().get(0).openDevice());
        assertNull(OpenALUtility.alcOpenDevice(0L));
    }
}
