/*
 * Pairs a capture device's display name with the buffer that OpenALUtility.alcOpenDevice uses to
 * open that device.
 */
package garrano.voiceline.forge.data;

import java.nio.ByteBuffer;

import lombok.Getter;

import org.lwjgl.openal.ALCdevice;

import garrano.voiceline.forge.util.OpenALUtility;

@Getter
public class DeviceInfo {
    /**
     * Names are matched against the stored setting to pick the capture device.
     */
    private String deviceName;
    private ByteBuffer buffer;

    public ALCdevice openDevice() {
        return OpenALUtility.alcOpenDevice(buffer);
    }

    public DeviceInfo(String deviceName, ByteBuffer buffer) {
        this.deviceName = deviceName;
        this.buffer = buffer;
    }
}
