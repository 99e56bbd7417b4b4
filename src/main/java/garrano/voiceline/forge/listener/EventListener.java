/*
 * Forge event handlers for the client. The bound key opens the voice options screen. Disconnecting
 * from a server cleans up the speaker manager, clears the microphone and resets server support.
 * The connection handler does nothing.
 */
package garrano.voiceline.forge.listener;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import garrano.voiceline.forge.VoiceLine;
import garrano.voiceline.forge.gui.GuiVoiceChattingOption;
import garrano.voiceline.forge.util.Microphone;

public class EventListener {
    private Microphone microphone;

    @SubscribeEvent
    public void onKeyPress(InputEvent.KeyInputEvent e) {
        if (VoiceLine.keyBind.func_151468_f()) {
            System.out.println("VoiceLine: Key pressed");
            // Opens the options screen with a null previous screen.
            Minecraft.func_71410_x().func_147108_a(new GuiVoiceChattingOption(null));
        }
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) {
        System.out.println("Disconnected!");
        // The three cleanup steps run in order. Any Throwable skips the remaining steps and is
        // reported only by a printed message.
        try {
            VoiceLine.speakerManager.clean();
            VoiceLine.getSettings().clearMicrophone();
            VoiceLine.getSettings().setServerSupported(false);
        } catch (Throwable ex) {
            System.out.println("Failed to clean up system.");
        }

    }

    @SubscribeEvent
    public void onConnected(FMLNetworkEvent.ClientConnectedToServerEvent e) {

    }
}
