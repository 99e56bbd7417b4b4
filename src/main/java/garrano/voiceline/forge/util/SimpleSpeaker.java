/*
 * Captures mono audio from a Java Sound microphone line on a separate thread and plays each
 * captured chunk back through OpenAL as a short-lived positioned source. init opens the line and
 * starts the thread. run then loops forever: it reads a chunk, turns big-endian byte pairs into
 * 16-bit samples, doubles them into stereo and uploads them to a fresh AL buffer. It then
 * configures and plays a new source, waits 100 ms, and deletes the source, the buffer and the
 * native memory behind the upload.
 */
package garrano.voiceline.forge.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import lombok.SneakyThrows;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundManager;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALCdevice;

import garrano.voiceline.forge.data.DeviceInfo;

public class SimpleSpeaker extends Thread {
    public static final int SAMPLE_RATE = 48000;

    public static final int FRAME_SIZE = 960;

    public static final int MAX_PAYLOAD_SIZE = 1024;


    private ALCdevice device;
    private TargetDataLine microphone;

    /**
     * The format is 44100 Hz, 16-bit, mono, signed and big-endian. The big-endian order matches
     * the high-byte-first combine in byteArrayToShortArray, and this sample rate is the one given
     * to alBufferData.
     */
    private AudioFormat format = new AudioFormat(44100, 16, 1, true, true);

    private SoundManager soundManager;

    public SimpleSpeaker() {
        this.soundManager = extractSoundManager();
    }

    /**
     * SneakyThrows lets the checked reflection exceptions propagate without being declared. The
     * first declared field whose type is exactly SoundManager is read; subclass-typed fields do
     * not match, and finding none throws.
     */
    @SneakyThrows
    private SoundManager extractSoundManager() {
        for (Field f : Minecraft.func_71410_x().func_147118_V().getClass().getDeclaredFields()) {
            if (f.getType().equals(SoundManager.class)) {
                f.setAccessible(true);
                return (SoundManager) f.get(Minecraft.func_71410_x().func_147118_V());
            }
        }
        throw new RuntimeException("Cannot find SoundManager field");
    }

    public void test() {
        System.out.println("Available capture devices: ");
        for (DeviceInfo info : OpenALUtility.getCaptureDevices())
            System.out.println(info.getDeviceName());
        System.out.println("Available speaker devices: ");
        for (DeviceInfo info : OpenALUtility.getSpeakerList())
            System.out.println(info.getDeviceName());

    }

    /**
     * Only the first capture device is used, because the loop returns after it. If the list is
     * empty, nothing is opened and the thread never starts. The microphone must be opened before
     * start(), since run reads from it immediately.
     */
    public void init() throws Exception {


        System.out.println("Available devices: ");
        for (DeviceInfo info : OpenALUtility.getCaptureDevices()) {
            System.out.println(info.getDeviceName());
            device = info.openDevice();
            DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, format);
            microphone = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
            microphone.open(format);
            microphone.start();
            System.out.println("Opened device: " + info.getDeviceName());
            System.out.println("Speaker list: ");
            start();
            return;
        }

    }

    @SneakyThrows
    @Override
    public void run() {
        // Each read asks for a fifth of the line's internal buffer.
        byte[] audioBuffer = new byte[microphone.getBufferSize() / 5];
        while (true) {
            int bytesRead = microphone.read(audioBuffer, 0, audioBuffer.length);

            if (bytesRead > 0) {
                // The whole buffer is converted, not only the bytesRead portion.
                short[] audioData = convertToStereo(byteArrayToShortArray(audioBuffer));

                int buffer = AL10.alGenBuffers();
                OpenALUtility.checkAlError();
                ShortBuffer shortBuffer = BufferUtils.createShortBuffer(audioData.length);
                shortBuffer.put(audioData).flip();
                AL10.alBufferData(buffer, AL10.AL_FORMAT_STEREO16, shortBuffer, (int) format.getSampleRate());
                OpenALUtility.checkAlError();

                int source = AL10.alGenSources();

                checkSource(source);
                OpenALUtility.checkAlError();
                AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
                OpenALUtility.checkAlError();
                AL10.alSourcePlay(source);
                OpenALUtility.checkAlError();
                // Deleting the source ends its playback, so each chunk sounds for at most about
                // this long before cleanup.
                Thread.sleep(100);
                AL10.alDeleteSources(source);
                OpenALUtility.checkAlError();
                AL10.alDeleteBuffers(buffer);
                OpenALUtility.checkAlError();
                // This frees the direct memory now rather than waiting for garbage collection,
                // since every loop iteration allocates a new buffer.
                destroyBuffer(shortBuffer);
            }
        }
    }

    /**
     * The distance model and the listener gain and position are global OpenAL state, so each call
     * here also resets them for every other source.
     */
    private static void checkSource(int source) {
        AL10.alDistanceModel(AL11.AL_LINEAR_DISTANCE);
        OpenALUtility.checkAlError();

        // 음원 거리
        AL10.alSourcef(source, AL10.AL_MAX_DISTANCE, 48);
        OpenALUtility.checkAlError();

        // 상대 좌표 사용 여부
        AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE);
        OpenALUtility.checkAlError();

        // 음량
        AL10.alSourcef(source, AL10.AL_GAIN, 0.3f);
        OpenALUtility.checkAlError();

        // 출처
        AL10.alSource3f(source, AL10.AL_POSITION, 45, 4520, 45);
        OpenALUtility.checkAlError();

        // 음량
        AL10.alListenerf(AL10.AL_GAIN, 1f);
        OpenALUtility.checkAlError();

        // 위치
        AL11.alListener3i(AL10.AL_POSITION, 0, 0, 0);
        OpenALUtility.checkAlError();
    }

    /**
     * Each sample is copied into both the left and right slots, so [5, -3] becomes [5, 5, -3, -3]
     * and the length doubles.
     */
    public static short[] convertToStereo(short[] audio) {
        short[] stereo = new short[audio.length * 2];
        for (int i = 0; i < audio.length; i++) {
            stereo[i * 2] = audio[i];
            stereo[i * 2 + 1] = audio[i];
        }
        return stereo;
    }

    // 변환 함수
    public static short[] byteArrayToShortArray(byte[] byteArray) {
        int len = byteArray.length;
        short[] shortArray = new short[len / 2];
        // The high byte keeps its sign and the low byte is masked. For example, 0x01,0x02 gives
        // 258 and 0xFF,0x80 gives -128. With an odd length, the last byte is dropped.
        for (int i = 0; i + 1 < len; i += 2) {
            shortArray[i / 2] = (short) ((byteArray[i] << 8) | (byteArray[i + 1] & 0xFF));
        }
        return shortArray;
    }

    public static void main(String args[]) throws Exception {
        new SimpleSpeaker().init();
    }

    /**
     * Non-direct buffers are ignored.
     */
    public static void destroyBuffer(Buffer buffer) {
        if (buffer.isDirect()) {
            try {
                // A direct view such as a short buffer has no cleaner of its own, so its att field
                // is followed to the backing byte buffer. The cleaner found there is then invoked
                // reflectively, and any failure is rethrown unchecked.
                if (!buffer.getClass().getName().equals("java.nio.DirectByteBuffer")) {
                    Field attField = buffer.getClass().getDeclaredField("att");
                    attField.setAccessible(true);
                    buffer = (Buffer) attField.get(buffer);
                }
                Method cleanerMethod = buffer.getClass().getMethod("cleaner");
                cleanerMethod.setAccessible(true);
                Object cleaner = cleanerMethod.invoke(buffer);
                Method cleanMethod = cleaner.getClass().getMethod("clean");
                cleanMethod.setAccessible(true);
                cleanMethod.invoke(cleaner);
            } catch (Exception e) {
                throw new RuntimeException("Could not destroy direct buffer " + buffer, e);
            }
        }
    }
}
