// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    private GuiButton pressedButton;

    /** Called by Minecraft when the screen is shown. */
    public void open(int width, int height, FontRenderer font) {
        field_146294_l = width;
        field_146295_m = height;
        field_146289_q = font;
        field_146292_n = new ArrayList<>();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n)
            button.draw(Minecraft.func_71410_x(), mouseX, mouseY);
    }

    public void func_146281_b() {
    }

    protected void func_146284_a(GuiButton button) {
    }

    public void func_146276_q_() {
    }

    public void func_73876_c() {
    }

    /** A mouse press goes to the first button that takes it. */
    public void mousePressed(int mouseX, int mouseY) {
        for (GuiButton button : field_146292_n) {
            if (button.func_146116_c(Minecraft.func_71410_x(), mouseX, mouseY)) {
                pressedButton = button;
                func_146284_a(button);
                return;
            }
        }
    }

    public void mouseReleased(int mouseX, int mouseY) {
        if (pressedButton != null)
            pressedButton.func_146118_a(mouseX, mouseY);
        pressedButton = null;
    }
}
