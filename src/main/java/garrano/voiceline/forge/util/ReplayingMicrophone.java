/*
 * Plays captured audio straight back through one OpenAL source bound to one buffer. The
 * constructor attaches the buffer and starts playback after Microphone has set up capture. onAudio
 * then swaps each new chunk into that buffer, so only the latest chunk plays.
 */
package garrano.voiceline.forge.util;

import java.nio.ShortBuffer;

import org.lwjgl.openal.AL11;

import garrano.voiceline.forge.data.DeviceInfo;

import static org.lwjgl.openal.AL10.*;
import static garrano.voiceline.forge.util.OpenALUtility.checkAlError;

public class ReplayingMicrophone extends Microphone {
    private final int bufferId = alGenBuffers();
    private final int sourceId = alGenSources();

    public ReplayingMicrophone(DeviceInfo deviceInfo) {
        super(deviceInfo);
        alSourcei(sourceId, AL_BUFFER, bufferId);
        checkAlError();
        alSourcePlay(sourceId);
        checkAlError();
    }

    @Override
    protected void onAudio(ShortBuffer buffer) {
        // The buffer is detached from its stopped source before it is refilled.
        alSourceStop(sourceId);
        alSourcei(sourceId, AL_BUFFER, 0);
        // AL_FORMAT_STEREO16 matches the interleaved stereo from convertToStereo, played at the
        // format's 44100 Hz.
        alBufferData(bufferId, AL_FORMAT_STEREO16, buffer, (int) format.getSampleRate());
        checkAlError();
        alSourcei(sourceId, AL_BUFFER, bufferId);
        checkAlError();
        alSourcePlay(sourceId);
        checkAlError();
    }

    private static void checkSource(int sourceId) {
        // Sets a linear distance model for the whole context, then a 48-unit range, 0.3 gain and
        // absolute position for the source, and the listener at the origin with gain 1.
        alDistanceModel(AL11.AL_LINEAR_DISTANCE);
        checkAlError();
        alSourcef(sourceId, AL_MAX_DISTANCE, 48.0F);
        checkAlError();
        alSourcei(sourceId, AL_SOURCE_RELATIVE, AL_FALSE);
        checkAlError();
        alSourcef(sourceId, AL_GAIN, 0.3F);
        checkAlError();
        alSource3f(sourceId, AL_POSITION, 45, 4520, 45);
        checkAlError();
        alListenerf(AL_GAIN, 1);
        checkAlError();
        AL11.alListener3i(AL_POSITION, 0, 0, 0);
        checkAlError();
    }
}
