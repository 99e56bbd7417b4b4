/*
 * Slider button whose position is a fraction clamped to 0..1, set by clicking and then dragging. A
 * press computes the fraction from the mouse and turns dragging on. While dragging, each draw pass
 * recomputes it and notifies the single registered listener, and release turns dragging off. The
 * min and max values are only stored and returned by getters; they never enter the fraction.
 */
package garrano.voiceline.forge.gui;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.math.MathHelper;

public class GuiGameOptionSlider extends GuiButton {
    private Consumer<GuiGameOptionSlider> sliderListener = null;
    /**
     * Fraction of the track, kept in 0..1 by the mouse handlers; setSliderValue does not clamp it.
     */
    private float sliderValue;
    public boolean dragging;
    /**
     * Set at construction and read only through getMinValue and getMaxValue.
     */
    private final float minValue, maxValue;

    public GuiGameOptionSlider(int buttonId, int x, int y, String displayString, float currentValue) {
        this(buttonId, x, y, displayString, 150, 0, 1f, currentValue);
    }

    public GuiGameOptionSlider(int buttonId, int x, int y, String displayString, int widthIn, float minValueIn, float maxValue, float currentValue) {
        super(buttonId, x, y, widthIn, 20, "");
        this.minValue = minValueIn;
        this.maxValue = maxValue;
        this.field_146126_j = displayString;
        this.sliderValue = currentValue;
    }

    /**
     * Always reports the disabled state, so the slider track is drawn with that texture row.
     */
    protected int func_146114_a(boolean mouseOver) {
        return 0;
    }

    /**
     * Fired when the mouse button is dragged. Equivalent of MouseListener.mouseDragged(MouseEvent e).
     */
    protected void func_146119_b(@Nonnull Minecraft mc, int mouseX, int mouseY) {
        if (this.field_146125_m) {
            if (this.dragging) {
                // The handle is 8 wide, so usable travel is field_146120_f - 8 starting 4 in. For
                // example, field_146128_h 10, field_146120_f 150 and mouseX 84 give 70/142 ≈ 0.49.
                this.sliderValue = (float) (mouseX - (this.field_146128_h + 4)) / (float) (this.field_146120_f - 8);
                this.sliderValue = MathHelper.func_76131_a(this.sliderValue, 0.0F, 1.0F);
                // The listener fires only here while dragging, not on the initial press.
                if (sliderListener != null)
                    sliderListener.accept(this);
            }

            mc.func_110434_K().func_110577_a(field_146122_a);
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            // Draws the handle as two 4-wide halves, from texture columns 0 and 196 at row 66,
            // placed at the current fraction of travel.
            this.func_73729_b(this.field_146128_h + (int) (this.sliderValue * (float) (this.field_146120_f - 8)), this.field_146129_i, 0, 66, 4, 20);
            this.func_73729_b(this.field_146128_h + (int) (this.sliderValue * (float) (this.field_146120_f - 8)) + 4, this.field_146129_i, 196, 66, 4, 20);
        }
    }

    /**
     * Returns true if the mouse has been pressed on this control.
     */
    public boolean func_146116_c(@Nonnull Minecraft mc, int mouseX, int mouseY) {
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            this.sliderValue = (float) (mouseX - (this.field_146128_h + 4)) / (float) (this.field_146120_f - 8);
            this.sliderValue = MathHelper.func_76131_a(this.sliderValue, 0.0F, 1.0F);
            // Starts dragging, so later draw passes keep following the mouse until release.
            this.dragging = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fired when the mouse button is released. Equivalent of MouseListener.mouseReleased(MouseEvent e).
     */
    public void func_146118_a(int mouseX, int mouseY) {
        this.dragging = false;
    }

    /**
     * Replaces any earlier listener and invokes it at once, so dependent state such as the label
     * is set before the first drag. A null argument throws on the immediate call.
     */
    public GuiGameOptionSlider addValueChangeListener(Consumer<GuiGameOptionSlider> slider) {
        sliderListener = slider;
        sliderListener.accept(this);
        return this;
    }

    public float getSliderValue() {
        return sliderValue;
    }

    public void setSliderValue(float sliderValue) {
        this.sliderValue = sliderValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
