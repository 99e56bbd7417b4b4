// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.audio;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

/** The game's sound engine: creating it opens OpenAL. */
public class SoundManager {
    SoundManager() {
        try {
            AL.create();
        } catch (LWJGLException e) {
            throw new IllegalStateException("OpenAL could not be opened", e);
        }
    }
}
