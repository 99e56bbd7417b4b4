/*
 * Drives the voice-chat options screen through typed commands: key 27 opens it, key 1 closes it,
 * and clicks and drags work its buttons and slider. The printed "show" output is matched against
 * the expected labels. The after-step closes the screen and leaves the server.
 */
package garrano.voiceline.forge;

import net.minecraft.client.Minecraft;

import org.junit.After;
import org.junit.Test;

import garrano.voiceline.forge.gui.GuiVoiceChattingOption;

import static org.junit.Assert.*;

/**
 * The screen is 427 x 240: the volume slider spans x 58..377 at y 52..71 (its track x 62..374),
 * "다음 디바이스" x 298..377 y 107..126, "적용" y 133..152, push-to-talk y 188..207.
 */
public class OptionsScreenTest extends ModTestBase {
    @After
    public void closeScreenAndLeave() throws Exception {
        type("press 1", "leave");
    }

    @Test
    public void settingsKeyOpensTheScreenAndLeavingItSaves() throws Exception {
        type("press 27");
        assertTrue(Minecraft.func_71410_x().currentScreen instanceof GuiVoiceChattingOption);
        assertTrue(type("show").contains("text \"서버 지원 없음\""));

        // y 195 falls inside the push-to-talk button (y 188..207); each click flips the setting,
        // and the label switches between [비활성화] and [활성화].
        assertTrue(type("click 100 195", "show").contains("button [비활성화]"));
        assertFalse(VoiceLine.getSettings().isEnablePushToTalk());
        assertTrue(type("click 100 195", "show").contains("button [활성화]"));
        // Pressing, dragging and releasing at x 125 sets the volume back to 100 before closing, so
        // the saved file shows the default value.
        type("click 125 60", "drag 125 60", "unclick 125 60", "press 1");
        assertNull(Minecraft.func_71410_x().currentScreen);
        String file = settingsFile();
        assertTrue(file.contains("general.volume=100"));
        assertTrue(file.contains("general.device=ALSA Default"));
        assertTrue(file.contains("general.pushToTalk=true"));
    }

    @Test
    public void volumeSliderClampsAndNamesEachBand() throws Exception {
        type("press 27", "click 100 60");
        // Each x is dragged along the track (x 62..374): x 0 clamps to 0%, x 420 lies past the end
        // and clamps to 500%, and the band name changes with the volume.
        String[][] bands = {{"0", "볼륨 : 환청 (0%)"}, {"70", "볼륨 : 메아리 (12%)"}, {"125", "볼륨 : 정상 (100%)"},
                {"172", "볼륨 : 먹먹함 (176%)"}, {"203", "볼륨 : 미세한 통증 (225%)"}, {"234", "볼륨 : 고통 (275%)"},
                {"265", "볼륨 : 청각 이상 (325%)"}, {"296", "볼륨 : 청각 상실 (375%)"}, {"420", "볼륨 - 파멸 (500%)"}};
        for (String[] band : bands)
            assertTrue(band[1], type("drag " + band[0] + " 60").contains("button [" + band[1] + "]"));
        assertEquals(500, VoiceLine.getSettings().getVolume());
        type("unclick 420 60");
        assertTrue("the slider stops following once released", type("drag 125 60").contains("(500%)"));
    }

    @Test
    public void deviceStepsWrapAndApplyingTestFailsTwentyTimes() throws Exception {
        type("press 27", "join");
        assertTrue(type("show").contains("text \"ALSA Default (적용됨)\""));
        // A click on 다음 디바이스 steps to the next device, here Test, shown in white; a second click
        // wraps back to ALSA Default.
        assertTrue(type("click 300 110", "show").contains("text \"Test\" centred at 193,113 colour FFFFFF"));
        assertTrue(type("click 300 110", "show").contains("text \"ALSA Default (적용됨)\""));

        // This steps to Test and then clicks 적용 (y 133..152). Opening Test is tried 20 times and
        // then given up, which leaves no microphone and a red failure label.
        String applied = type("click 300 110", "click 100 140");
        assertTrue(applied.contains("Attempt #20 of 20"));
        assertFalse(applied.contains("Attempt #21"));
        assertNull(VoiceLine.getSettings().getOpenedMicrophone());
        assertTrue(type("show").contains("text \"Test (초기화 실패)\" centred at 193,113 colour FF0000"));
    }
}
