// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.gui;

/** No renderer here: text is printed with its place and colour, textures are not drawn. */
public class Gui {
    public void func_73732_a(FontRenderer font, String text, int x, int y, int colour) {
        System.out.printf("  text \"%s\" centred at %d,%d colour %06X%n", text, x, y, colour & 0xFFFFFF);
    }

    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
    }
}
