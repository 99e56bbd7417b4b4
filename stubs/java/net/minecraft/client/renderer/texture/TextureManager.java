// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** No renderer here: binding a texture does nothing. */
public class TextureManager {
    public void func_110577_a(ResourceLocation location) {
    }
}
