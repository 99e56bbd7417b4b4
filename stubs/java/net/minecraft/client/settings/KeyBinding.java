// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.client.settings;

/** Key codes are LWJGL's. */
public class KeyBinding {
    private final int keyCode;
    private boolean held;
    private int presses;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /** The key went down or up on the keyboard. */
    public synchronized void setHeld(boolean down) {
        if (down && !held)
            presses++;
        held = down;
    }

    /** Is the key held now. */
    public synchronized boolean func_151470_d() {
        return held;
    }

    /** Was the key pressed since the last call; takes one press. */
    public synchronized boolean func_151468_f() {
        if (presses == 0)
            return false;
        presses--;
        return true;
    }
}
