/*
 * Captures audio through Java Sound in a 44.1 kHz, 16-bit, mono, signed big-endian format and
 * hands each chunk to a subclass as interleaved stereo shorts. The constructor opens the OpenAL
 * device from the DeviceInfo, then the data line, then a background thread. That thread loops:
 * read a chunk, convert it, queue it, call onAudio, sleep 100 ms, then run the queued delete
 * actions. cleanUp raises the stop flag and closes the line and device, and the thread drains its
 * queue when it next sees the flag.
 */
package garrano.voiceline.forge.util;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCdevice;

import garrano.voiceline.forge.data.DeviceInfo;
import garrano.voiceline.forge.exceptions.MicrophoneInitializeException;
import garrano.voiceline.forge.exceptions.NoSuchDeviceException;

public abstract class Microphone {
    public static final AudioFormat format = new AudioFormat(44100, 16, 1, true, true);
    private final AtomicBoolean isStopped = new AtomicBoolean(false);
    private final ScheduledExecutorService audioThread = Executors.newSingleThreadScheduledExecutor();
    private final ALCdevice device;
    private TargetDataLine targetDataLine;
    /**
     * Chunks delivered but not yet cleaned; a plain list with no locking.
     */
    private final List<BufferDeleteAction> byteBufferQueue = new ArrayList<>();
    private byte[] audioBuffer;

    public Microphone(DeviceInfo deviceInfo) {
        try {
            device = deviceInfo.openDevice();
            if (device == null)
                throw new NoSuchDeviceException("디바이스 \"" + deviceInfo.getDeviceName() + " \"은 연결되지 않은 디바이스입니다.");
            // The line must exist before setupThread, whose thread starts reading it at once;
            // initDataLine closes the device itself if it fails.
            initDataLine();
            setupThread();
            System.out.println("Microphone initialized : \"" + deviceInfo.getDeviceName() + "\"");
        } catch (Throwable e) {
            throw new MicrophoneInitializeException("마이크 초기화에 실패하였습니다.", e);
        }
    }

    private void initDataLine() {
        try {
            DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, format);
            targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
            targetDataLine.open(format);
            targetDataLine.start();
            // Each read takes one fifth of the line's buffer; e.g. an 88200-byte line buffer, one
            // second of this format, gives 17640-byte reads of 0.2 s each.
            audioBuffer = new byte[targetDataLine.getBufferSize() / 5];
        } catch (Throwable e) {
            ALC10.alcCloseDevice(device);
            throw sneakyThrow(e);
        }
    }

    /**
     * Attaches an action to the newest chunk so it runs when that chunk is cleaned; the queue must
     * not be empty, which holds inside onAudio because drainAudio queues the chunk first.
     */
    protected void addDeleteActionToRecent(Runnable action) {
        byteBufferQueue.get(byteBufferQueue.size() - 1).addDeleteAction(buffer -> action.run());
    }


    private void setupThread() {
        Thread thread = new Thread(() -> {
            while (true) {
                // On stop, pending chunks get their delete actions before the thread exits; an
                // interrupt instead exits without cleaning.
                if (isStopped.get()) {
                    cleanBuffers();
                    break;
                }
                try {
                    drainAudio();
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    break;
                }
                cleanBuffers();
            }
        });
        thread.start();
    }

    private void drainAudio() {
        // Blocks until the buffer is full unless the line is closed or stopped, so cleanUp also
        // releases a pending read.
        int bytesRead = targetDataLine.read(audioBuffer, 0, audioBuffer.length);
        if (bytesRead > 0) {
            try {
                // Example: bytes 01 02 FF FE become samples 258 and -2, then stereo 258, 258, -2,
                // -2.
                short[] data = convertToStereo(byteArrayToShortArray(Arrays.copyOf(audioBuffer, bytesRead)));
                ShortBuffer buffer = BufferUtils.createShortBuffer(data.length).put(data);
                buffer.flip();
                // Queued before onAudio so addDeleteActionToRecent targets this chunk;
                // SimpleSpeaker::destroyBuffer is always its first delete action.
                byteBufferQueue.add(
                        new BufferDeleteAction(buffer).addDeleteAction(SimpleSpeaker::destroyBuffer)
                );
                onAudio(buffer);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void cleanBuffers() {
        Iterator<BufferDeleteAction> bufferIterator = byteBufferQueue.iterator();
        while (bufferIterator.hasNext()) {
            BufferDeleteAction buffer = bufferIterator.next();
            bufferIterator.remove();
            buffer.cleanUp();
        }
    }


    public void cleanUp() {
        // The flag is set before closing, so once the thread wakes it cleans up and stops instead
        // of reading again, possibly only after its 100 ms sleep.
        isStopped.set(true);
        targetDataLine.close();
        ALC10.alcCloseDevice(device);
    }

    protected abstract void onAudio(ShortBuffer audio);

    private short[] convertToStereo(short[] audio) {
        short[] stereo = new short[audio.length * 2];
        for (int i = 0; i < audio.length; i++) {
            stereo[i * 2] = audio[i];
            stereo[i * 2 + 1] = audio[i];
        }
        return stereo;
    }

    private short[] byteArrayToShortArray(byte[] byteArray) {
        int len = byteArray.length;
        short[] shortArray = new short[len / 2];

        // Big-endian 16-bit samples
        for (int i = 0; i < len; i += 2) {
            // The low byte is masked with 0xFF to stop sign extension; e.g. FF 80 gives (-1 << 8)
            // | 0x80 = -128.
            shortArray[i / 2] = (short) ((byteArray[i] << 8) | (byteArray[i + 1] & 0xFF));
        }

        return shortArray;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A chunk buffer plus the actions run on it, in insertion order, at cleanup; requireCleanup
     * reports whether the buffer has no elements left.
     */
    static class BufferDeleteAction {
        private final Buffer buffer;
        private final List<Consumer<Buffer>> deleteActions = new ArrayList<>();

        public boolean requireCleanup() {
            return buffer.remaining() == 0;
        }

        public void cleanUp() {
            deleteActions.forEach(x -> x.accept(buffer));
        }

        public BufferDeleteAction addDeleteAction(Consumer<Buffer> action) {
            deleteActions.add(action);
            return this;
        }

        public BufferDeleteAction(Buffer buffer) {
            this.buffer = buffer;
        }
    }
}
