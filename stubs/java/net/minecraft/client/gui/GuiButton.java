// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
    protected static final ResourceLocation field_146122_a = new ResourceLocation("textures/gui/widgets.png");
    public int field_146127_k;
    public int field_146128_h;
    public int field_146129_i;
    public int field_146120_f;
    private final int height;
    public String field_146126_j;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.height = height;
        this.field_146126_j = text;
    }

    /** The hover state: 1 normal, 2 under the mouse. */
    protected int func_146114_a(boolean mouseOver) {
        return mouseOver ? 2 : 1;
    }

    /** The mouse moved while the button is drawn. */
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    /** True when visible and the point is inside. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + height;
    }

    /** The mouse was released. */
    public void func_146118_a(int mouseX, int mouseY) {
    }

    void draw(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m)
            return;
        func_146119_b(mc, mouseX, mouseY);
        System.out.printf("  button [%s] x %d..%d y %d..%d%n", field_146126_j, field_146128_h, field_146128_h + field_146120_f - 1, field_146129_i, field_146129_i + height - 1);
    }
}
