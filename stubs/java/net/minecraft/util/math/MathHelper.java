// Stand-in for Minecraft (the host game), written from the mod's calls alone; not the game's code.
package net.minecraft.util.math;

public class MathHelper {
    /** The value clamped to min..max. */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
