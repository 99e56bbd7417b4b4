// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.renderer;

/** No renderer here: setting the colour does nothing. */
public class GlStateManager {
    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }
}
