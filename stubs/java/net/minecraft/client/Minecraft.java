// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;
    private final SoundHandler soundHandler = new SoundHandler();
    private final TextureManager textureManager = new TextureManager();
    private final FontRenderer fontRenderer = new FontRenderer();
    public GuiScreen currentScreen;

    public static synchronized Minecraft func_71410_x() {
        if (instance == null)
            instance = new Minecraft();
        return instance;
    }

    /** Shows a screen; null closes the one open. */
    public void func_147108_a(GuiScreen screen) {
        if (currentScreen != null)
            currentScreen.func_146281_b();
        currentScreen = screen;
        if (screen == null) {
            System.out.println("Screen closed");
            return;
        }
        // Every screen gets a fixed size of 427 x 240 here, whereas the game passes its scaled
        // window size.
        screen.open(427, 240, fontRenderer);
        System.out.println("Screen opened: " + screen.getClass().getSimpleName() + " (" + screen.field_146294_l + "x" + screen.field_146295_m + ")");
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }
}
