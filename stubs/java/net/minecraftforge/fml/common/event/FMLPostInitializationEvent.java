// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
