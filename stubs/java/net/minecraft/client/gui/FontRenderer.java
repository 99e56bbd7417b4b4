// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.gui;

public class FontRenderer {
}
