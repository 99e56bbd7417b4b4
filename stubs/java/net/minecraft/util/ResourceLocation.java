// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.util;

public class ResourceLocation {
    private final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }
}
