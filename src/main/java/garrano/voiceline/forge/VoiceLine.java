/*
 * Client-only Forge mod entry point that sets up voice chat. Pre-init loads the settings from
 * voiceline/voiceline.cfg. Post-init logs the OpenAL device lists, registers both key bindings and
 * the event listener, and opens the "voiceline" and "voiceline-init" channels with their inbound
 * listeners. Captured microphone audio goes back out through the voice channel as packets holding
 * a sample count followed by the samples. Settings, channels, key bindings and the speaker manager
 * are static, so other classes reach them here; getSettings returns null before pre-init and
 * getVoiceChannel before post-init.
 */
package garrano.voiceline.forge;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

import java.io.File;
import java.nio.ShortBuffer;
import java.util.stream.Collectors;

import lombok.Getter;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import garrano.voiceline.forge.data.DeviceInfo;
import garrano.voiceline.forge.data.SpeakerManager;
import garrano.voiceline.forge.data.VoiceLineSettings;
import garrano.voiceline.forge.listener.EventListener;
import garrano.voiceline.forge.listener.packet.InboundVoiceMessageListener;
import garrano.voiceline.forge.listener.packet.InboundVoicePacketInitializeListener;
import garrano.voiceline.forge.util.Microphone;
import garrano.voiceline.forge.util.OpenALUtility;

@Mod(modid = "voiceline", version = "1.0.0", name = "VoiceLine", clientSideOnly = true)
public class VoiceLine {
    /**
     * Assigned in post-init, so anything that sends voice earlier sees null.
     */
    @Getter
    private static FMLEventChannel voiceChannel;
    @Getter
    private static FMLEventChannel initializationChannel;
    /**
     * Both bindings are handed to ClientRegistry in post-init, not when they are constructed.
     */
    public static final KeyBinding keyBind = new KeyBinding("key.voiceline_setting", 27, "VoiceLine");
    public static final KeyBinding keyBindPressToTalk = new KeyBinding("key.voiceline_ppt", 25, "VoiceLine");
    public static final SpeakerManager speakerManager = new SpeakerManager();
    /**
     * Shared by every instance; setupMicrophone cleans up the previous microphone before replacing
     * it.
     */
    private static Microphone microphone = null;

    @Mod.EventHandler
    public void onEvent(FMLPreInitializationEvent e) {
        // Runs before post-init, so the settings exist by the time listeners and microphone code
        // read them.
        settings = new VoiceLineSettings(new Configuration(new File(e.getModConfigurationDirectory(), "voiceline/voiceline.cfg")));
    }

    @Mod.EventHandler
    public void onEvent(FMLPostInitializationEvent e) {
        System.out.println("VoiceLine: Initializing..");
        // Diagnostic only; each line prints the names from one OpenALUtility device list.
        System.out.println("VoiceLine: Capture devices" + OpenALUtility.getCaptureDevices().stream().map(DeviceInfo::getDeviceName).collect(Collectors.toList()));
        System.out.println("VoiceLine: Default devices" + OpenALUtility.getTestList().stream().map(DeviceInfo::getDeviceName).collect(Collectors.toList()));
        System.out.println("VoiceLine: Speaker devices" + OpenALUtility.getSpeakerList().stream().map(DeviceInfo::getDeviceName).collect(Collectors.toList()));
        ClientRegistry.registerKeyBinding(keyBind);
        ClientRegistry.registerKeyBinding(keyBindPressToTalk);
        MinecraftForge.EVENT_BUS.register(new EventListener());
        // Outgoing packets must be built with these same channel names, as setupMicrophone does
        // with "voiceline".
        voiceChannel = NetworkRegistry.INSTANCE.newEventDrivenChannel("voiceline");
        initializationChannel = NetworkRegistry.INSTANCE.newEventDrivenChannel("voiceline-init");
        voiceChannel.register(new InboundVoiceMessageListener());
        initializationChannel.register(new InboundVoicePacketInitializeListener());
    }

    /**
     * Returns false instead of throwing when closing the old microphone or opening the new one
     * fails, since every Throwable is caught.
     */
    public boolean setupMicrophone(DeviceInfo deviceInfo) {
        try {
            if (microphone != null)
                microphone.cleanUp();
            microphone = new Microphone(deviceInfo) {
                @Override
                protected void onAudio(ShortBuffer buffer) {
                    // Packet layout is a 4-byte sample count followed by each sample as a 2-byte
                    // short, so 3 samples give 4 + 3 × 2 = 10 bytes.
                    ByteBuf buf = ByteBufAllocator.DEFAULT.buffer();
                    // remaining() is read before the loop drains the buffer, so it records the
                    // number of samples actually written.
                    buf.writeInt(buffer.remaining());
                    while (buffer.remaining() > 0)
                        buf.writeShort(buffer.get());
                    voiceChannel.sendToServer(new FMLProxyPacket(new PacketBuffer(buf), "voiceline"));
                }
            };
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    @Getter
    private static VoiceLineSettings settings;
}
