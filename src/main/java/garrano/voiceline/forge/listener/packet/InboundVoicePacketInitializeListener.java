/*
 * Treats any client custom packet event as server voice support: it marks the server supported and
 * refreshes the microphone without reading the packet.
 */
package garrano.voiceline.forge.listener.packet;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import garrano.voiceline.forge.VoiceLine;
import garrano.voiceline.forge.util.Microphone;

public class InboundVoicePacketInitializeListener {
    private Microphone microphone = null;

    @SubscribeEvent
    public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
        System.out.println("Inbound voice packet received");
        VoiceLine.getSettings().setServerSupported(true);
        // Runs after the flag is set, on every such event, so repeated packets refresh the
        // microphone repeatedly.
        VoiceLine.getSettings().updateMicrophone();

    }
}
