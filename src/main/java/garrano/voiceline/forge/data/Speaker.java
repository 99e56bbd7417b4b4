/*
 * Plays remote voice frames through OpenAL. testProvideFrame builds a fresh source and buffer for
 * each frame and starts playback at a gain scaled by the configured volume. It then hands both to
 * a shared executor that deletes them later.
 */
package garrano.voiceline.forge.data;

import java.nio.ShortBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;

import garrano.voiceline.forge.VoiceLine;
import garrano.voiceline.forge.util.OpenALUtility;
import garrano.voiceline.forge.util.SimpleSpeaker;

public class Speaker {
    /**
     * One thread serves every speaker, so scheduled deletions run one at a time in the order they
     * come due.
     */
    private static final ScheduledExecutorService audioDeleteExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Only the sample rate, 44100, is read from this format.
     */
    private static final AudioFormat format = new AudioFormat(44100, 16, 1, true, true);

    public Speaker start() {
        return this;
    }

    public void testProvideFrame(short[] buffer, double multiplier) {
        int sourceId = AL10.alGenSources();
        int bufferId = AL10.alGenBuffers();
        ShortBuffer shortBuffer = BufferUtils.createShortBuffer(buffer.length).put(buffer);
        // flip sets the limit to the samples just written and rewinds to zero, so OpenAL reads
        // them from the start.
        shortBuffer.flip();

        AL10.alBufferData(bufferId, AL10.AL_FORMAT_STEREO16, shortBuffer, (int) format.getSampleRate());
        OpenALUtility.checkAlError();

        AL10.alSourcei(sourceId, AL10.AL_BUFFER, bufferId);
        OpenALUtility.checkAlError();

        // volume * 0.01 binds first, so at volume 100 and multiplier 1.0 the gain is 1.0 × (10 +
        // 1) = 11.
        AL10.alSourcef(sourceId, AL10.AL_GAIN, (float) multiplier * (10 + VoiceLine.getSettings().getVolume() * 0.01f));

        AL10.alSourcePlay(sourceId);
        OpenALUtility.checkAlError();

        // Release the source and buffer shortly after playback starts
        audioDeleteExecutor.schedule(() -> {
            AL10.alDeleteSources(sourceId);
            OpenALUtility.checkAlError();

            AL10.alDeleteBuffers(bufferId);
            OpenALUtility.checkAlError();

            SimpleSpeaker.destroyBuffer(shortBuffer);
        }, 100, TimeUnit.MILLISECONDS);
    }

    public void provideFrame(short[] buffer) {
        ShortBuffer shortBuffer = BufferUtils.createShortBuffer(buffer.length).put(buffer);
        shortBuffer.flip();

        OpenALUtility.checkAlError();
    }

    public void cleanUp() {

    }

    public void updateLocation(ForgeLocation location) {
        OpenALUtility.checkAlError();
    }

    public void setVolume(double multiplier) {

    }
}
