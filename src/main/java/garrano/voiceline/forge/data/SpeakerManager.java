/*
 * Keeps one Speaker per player UUID in a lock-guarded HashMap, creating one on first request and
 * clearing all of them in clean.
 */
package garrano.voiceline.forge.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class SpeakerManager {
    private final Map<UUID, Speaker> uuidBasedSpeakers = new HashMap<>();
    private final ReentrantLock LOCK = new ReentrantLock();

    public Speaker getOrCreateSpeaker(UUID uuid) {
        LOCK.lock();
        // The same UUID returns the same instance until clean runs.
        Speaker speaker = uuidBasedSpeakers.computeIfAbsent(uuid, x -> new Speaker().start());
        LOCK.unlock();
        return speaker;
    }

    public void clean() {
        LOCK.lock();
        // cleanUp runs on each speaker before the map is emptied.
        uuidBasedSpeakers.values().forEach(Speaker::cleanUp);
        uuidBasedSpeakers.clear();
        LOCK.unlock();
    }
}
