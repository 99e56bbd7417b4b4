/*
 * Checks what loading the mod leaves behind: the settings file written with defaults and read back
 * on a second pre-init, and the devices, key bindings and channels set up at post-init. Both tests
 * rely on the mod that ModTestBase loaded once before the class runs.
 */
package garrano.voiceline.forge;

import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.junit.Test;

import static org.junit.Assert.*;

public class LoadingTest extends ModTestBase {
    @Test
    public void preInitWritesTheDefaultsAndReadsSavedValuesBackOnTheNextStart() throws Exception {
        // The file read here holds the defaults that loading the mod wrote.
        String file = settingsFile();
        assertTrue(file.contains("general.volume=100"));
        assertTrue(file.contains("general.device=지정된 기기 없음"));
        assertTrue(file.contains("general.pushToTalk=true"));

        VoiceLine.getSettings().setVolume(321);
        VoiceLine.getSettings().setEnablePushToTalk(false);
        VoiceLine.getSettings().save();
        ((VoiceLine) client.mod).onEvent(new FMLPreInitializationEvent(configDirectory));
        assertEquals(321, VoiceLine.getSettings().getVolume());
        assertFalse(VoiceLine.getSettings().isEnablePushToTalk());
        assertEquals("지정된 기기 없음", VoiceLine.getSettings().getCurrentDevice());
    }

    @Test
    public void postInitListsTheDevicesAndRegistersKeysAndChannels() {
        // Reading from 0 takes everything printed since the class loaded, which includes
        // post-init's device lists.
        String printed = printedSince(0);
        assertTrue(printed.contains("VoiceLine: Capture devices[ALSA Default]"));
        assertTrue(printed.contains("VoiceLine: Default devices["));
        assertTrue(printed.contains("VoiceLine: Speaker devices["));
        assertTrue(ClientRegistry.keyBindings.contains(VoiceLine.keyBind));
        assertTrue(ClientRegistry.keyBindings.contains(VoiceLine.keyBindPressToTalk));
        assertNotNull(VoiceLine.getVoiceChannel());
        assertNotNull(VoiceLine.getInitializationChannel());
    }
}
