// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.util;

/** No renderer here: a texture's name is not looked up. */
public class ResourceLocation {
    public ResourceLocation(String path) {
    }
}
