// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.client.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    /** The bindings that the client keeps up to date from the keyboard. */
    public static final List<KeyBinding> keyBindings = new CopyOnWriteArrayList<>();

    public static void registerKeyBinding(KeyBinding binding) {
        keyBindings.add(binding);
    }
}
