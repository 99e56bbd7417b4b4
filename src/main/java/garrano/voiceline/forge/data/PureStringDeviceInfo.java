/*
 * Opens an OpenAL device by its name string alone, with no buffer, and checks the ALC error state
 * after opening.
 */
package garrano.voiceline.forge.data;

import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCdevice;
import org.lwjgl.openal.Util;

public class PureStringDeviceInfo extends DeviceInfo {
    public PureStringDeviceInfo(String deviceName) {
        super(deviceName, null);
    }

    @Override
    public ALCdevice openDevice() {
        ALCdevice device = ALC10.alcOpenDevice(getDeviceName());
        Util.checkALCError(device);
        return device;
    }
}
