// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.audio;

public class SoundHandler {
    private final SoundManager soundManager = new SoundManager();
}
