/*
 * Holds the client's voice settings, kept in a Forge Configuration under "general", and owns the
 * microphone that sends captured audio. The constructor loads volume, device name and
 * push-to-talk, then saves at once. updateMicrophone closes any open microphone and retries
 * opening the current device. validateDevices falls back to the first capture device when the
 * stored name matches none. Frames that get through push-to-talk are encoded as a sample count
 * plus shorts on the "voiceline" channel.
 */
package garrano.voiceline.forge.data;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ShortBuffer;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import garrano.voiceline.forge.VoiceLine;
import garrano.voiceline.forge.util.Microphone;
import garrano.voiceline.forge.util.OpenALUtility;
import garrano.voiceline.forge.util.SimpleSpeaker;

public class VoiceLineSettings {
    @Getter
    @Setter
    private int volume = 100;
    @Getter
    @Setter
    private String currentDevice = null;
    @Getter
    @Setter
    private boolean enablePushToTalk = true;
    @Getter
    private Microphone openedMicrophone = null;
    @Getter
    @Setter
    private boolean isServerSupported = false;

    private final Configuration config;

    public VoiceLineSettings(Configuration configuration) {
        this.config = configuration;
        configuration.load();
        this.setVolume(configuration.get("general", "volume", 100).getInt());
        this.setCurrentDevice(configuration.get("general", "device", "지정된 기기 없음").getString());
        this.setEnablePushToTalk(configuration.get("general", "pushToTalk", true).getBoolean());
        // Saving right after loading writes any key that was missing from the file, using its
        // default.
        save();
    }

    public void save() {
        // Each get repeats the constructor's default so the property is found or created the same
        // way before set overwrites it.
        config.get("general", "volume", 100).set(this.getVolume());
        config.get("general", "device", "지정된 기기 없음").set(this.getCurrentDevice());
        config.get("general", "pushToTalk", true).set(this.isEnablePushToTalk());
        config.save();
    }

    public void validateDevices() {
        if (openedMicrophone == null) {
            // Picks a device only when nothing is open and the stored name matches no current
            // capture device; an empty device list leaves the name unchanged.
            if (getDeviceInfo() == null) {
                List<DeviceInfo> devices = OpenALUtility.getCaptureDevices();
                if (devices.isEmpty()) {
                    return;
                }
                setCurrentDevice(devices.get(0).getDeviceName());
            }
        }
    }

    public DeviceInfo getDeviceInfo() {
        // Queries OpenAL on every call rather than caching, and returns null when no device name
        // equals currentDevice.
        return OpenALUtility.getCaptureDevices().stream().filter(x -> x.getDeviceName().equals(getCurrentDevice())).findFirst().orElse(null);
    }

    public void updateMicrophone() {
        System.out.println("VoiceLine: Updating microphone");
        if (openedMicrophone != null) {
            System.out.println("VoiceLine: Microphone already opened; closing");
            openedMicrophone.cleanUp();
            openedMicrophone = null;
        }
        // The counter advances only in the catch, and success breaks out, so this makes at most 20
        // back-to-back attempts with no delay; after 20 failures openedMicrophone stays null.
        int i = 0;
        while (i < 20) {
            System.out.println("VoiceLine: Attempting to open microphone - Attempt #" + (i + 1) + " of 20");
            try {
                DeviceInfo deviceInfo = getDeviceInfo();
                openedMicrophone = new Microphone(deviceInfo) {
                    @SneakyThrows
                    @Override
                    protected void onAudio(ShortBuffer buffer) {
                        // Frames are discarded unless push-to-talk is off or func_151470_d on the
                        // push-to-talk key returns true; discarded buffers are released through
                        // SimpleSpeaker.destroyBuffer.
                        if (VoiceLine.getSettings().enablePushToTalk && !VoiceLine.keyBindPressToTalk.func_151470_d()) {
                            SimpleSpeaker.destroyBuffer(buffer);
                            return;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream stream = new DataOutputStream(baos);

                        // DataOutputStream writes big-endian, matching the int-then-shorts layout
                        // in VoiceLine.setupMicrophone; two samples give 4 + 2 × 2 = 8 bytes.
                        stream.writeInt(buffer.remaining());

                        while (buffer.hasRemaining()) {
                            stream.writeShort(buffer.get());
                        }
                        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.wrappedBuffer(baos.toByteArray()));
                        VoiceLine.getVoiceChannel().sendToServer(new FMLProxyPacket(packetBuffer, "voiceline"));
                    }
                };
                System.out.println("VoiceLine: Microphone opened successfully - Attempt #" + (i + 1) + " of 20");
                break;
            } catch (Exception ex) {
                System.out.println("VoiceLine: Failed to open microphone - " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                System.out.println("Failed attempt: " + i);
                i++;
            }
        }
    }

    public void clearMicrophone() {
        // Exceptions from cleanUp are swallowed, and the field is cleared either way, so
        // updateMicrophone later starts with nothing open.
        try {
            if (openedMicrophone != null)
                openedMicrophone.cleanUp();
        } catch (Exception ignored) {
        }
        openedMicrophone = null;
    }
}
