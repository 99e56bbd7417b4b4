// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.common.gameevent;

public class InputEvent {
    /** Posted after a key press while no screen is open. */
    public static class KeyInputEvent extends InputEvent {
    }
}
