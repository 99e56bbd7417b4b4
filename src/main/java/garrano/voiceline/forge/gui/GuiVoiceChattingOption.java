/*
 * Voice chat options screen with a volume slider, a microphone device picker with an apply button,
 * and a push-to-talk toggle. The init method loads capture devices from OpenALUtility and builds
 * the widgets. The draw method shows the selected device's status against the shared settings from
 * VoiceLine.getSettings(), and the action handler cycles, applies or toggles by button id. The
 * close callback saves the settings.
 */
package garrano.voiceline.forge.gui;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import garrano.voiceline.forge.VoiceLine;
import garrano.voiceline.forge.data.DeviceInfo;
import garrano.voiceline.forge.util.OpenALUtility;

public class GuiVoiceChattingOption extends GuiScreen {
    private static final int GUI_NEXT_DEVICE = 100;
    private static final int GUI_APPLY_DEVICE = 101;
    private static final int GUI_ENABLE_PTT = 102;
    /**
     * Volume scale: slider fraction × 500 gives the stored volume. A stored 100 starts the slider
     * at 0.2, and 0.3 yields 150.
     */
    private final int maxVolumeValue = 500;
    private final GuiScreen lastScreen;
    private List<DeviceInfo> devices;
    /**
     * Index into devices; cycling wraps it back to 0.
     */
    private int selectedIndex = 0;

    public GuiVoiceChattingOption(GuiScreen lastScreen) {
        this.lastScreen = lastScreen;
    }


    @Override
    public void func_73866_w_() {
        this.devices = OpenALUtility.getCaptureDevices();
        // Appends an entry named "Test" with a null second argument after the detected devices,
        // making it the last stop when cycling. This needs the returned list to be modifiable.
        devices.add(new DeviceInfo("Test", null));
        VoiceLine.getSettings().validateDevices();
        // The 0 and 300 bounds are stored but unused here. The listener runs immediately on
        // registration, writing the volume back (100 → 0.2 → 100) and setting the label.
        GuiGameOptionSlider s = new GuiGameOptionSlider(0, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 12, "고막 파열", 320, 0f, 300f, VoiceLine.getSettings().getVolume() / (float) maxVolumeValue).addValueChangeListener((slider) -> {
            int volumeValue = (int) (maxVolumeValue * slider.getSliderValue());
            VoiceLine.getSettings().setVolume(volumeValue);
            // Each band's upper bound is exclusive: 49 takes the second label, 120 the third, and
            // anything from 400 up falls to the last.
            if (volumeValue < 10) {
                slider.field_146126_j = "볼륨 : 환청" + " (" + volumeValue + "%)";
            } else if (volumeValue < 50) {
                slider.field_146126_j = "볼륨 : 메아리" + " (" + volumeValue + "%)";
            } else if (volumeValue < 150) {
                slider.field_146126_j = "볼륨 : 정상" + " (" + volumeValue + "%)";
            } else if (volumeValue < 200) {
                slider.field_146126_j = "볼륨 : 먹먹함" + " (" + volumeValue + "%)";
            } else if (volumeValue < 250) {
                slider.field_146126_j = "볼륨 : 미세한 통증" + " (" + volumeValue + "%)";
            } else if (volumeValue < 300) {
                slider.field_146126_j = "볼륨 : 고통" + " (" + volumeValue + "%)";
            } else if (volumeValue < 350) {
                slider.field_146126_j = "볼륨 : 청각 이상" + " (" + volumeValue + "%)";
            } else if (volumeValue < 400) {
                slider.field_146126_j = "볼륨 : 청각 상실" + " (" + volumeValue + "%)";
            } else
                slider.field_146126_j = "볼륨 - 파멸" + " (" + volumeValue + "%)";
        });
        // Layout is anchored at width/2 - 155 and height/6. Rows sit at +12 for the slider, +67
        // for device, +93 for apply and +148 for push-to-talk. Next-device sits 240 right, beside
        // the device name.
        field_146292_n.add(new GuiButton(GUI_NEXT_DEVICE, this.field_146294_l / 2 - 155 + 240, this.field_146295_m / 6 + 67, 80, 20, "다음 디바이스"));
        field_146292_n.add(new GuiButton(GUI_APPLY_DEVICE, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 93, 320, 20, "적용"));
        field_146292_n.add(s);
        field_146292_n.add(new GuiButton(GUI_ENABLE_PTT, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 148, 320, 20, VoiceLine.getSettings().isEnablePushToTalk() ? "활성화" : "비활성화"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        this.func_73732_a(field_146289_q, "볼륨 설정", this.field_146294_l / 2, this.field_146295_m / 6, 16777215);
        this.func_73732_a(field_146289_q, "마이크 입력 디바이스", this.field_146294_l / 2, this.field_146295_m / 6 + 50, 16777215);
        // Precedence: missing server support, then an empty list, then the selected-versus-current
        // comparison.
        if (!VoiceLine.getSettings().isServerSupported()) {
            this.func_73732_a(field_146289_q, "서버 지원 없음", this.field_146294_l / 2 - 20, this.field_146295_m / 6 + 73, 16777215);
        } else if (devices.isEmpty()) {
            this.func_73732_a(field_146289_q, "마이크 없음", this.field_146294_l / 2 - 20, this.field_146295_m / 6 + 73, 16777215);
        } else {
            // A name matching the current device shows applied, or the failure label in red when
            // no microphone is open.
            if (devices.get(selectedIndex).getDeviceName().equals(VoiceLine.getSettings().getCurrentDevice())) {
                if (VoiceLine.getSettings().getOpenedMicrophone() == null) {
                    this.func_73732_a(field_146289_q, VoiceLine.getSettings().getCurrentDevice() + " (초기화 실패)", this.field_146294_l / 2 - 20, this.field_146295_m / 6 + 73, Color.RED.getRGB());
                } else
                    this.func_73732_a(field_146289_q, VoiceLine.getSettings().getCurrentDevice() + " (적용됨)", this.field_146294_l / 2 - 20, this.field_146295_m / 6 + 73, 16777215);
            } else
                this.func_73732_a(field_146289_q, devices.get(selectedIndex).getDeviceName(), this.field_146294_l / 2 - 20, this.field_146295_m / 6 + 73, 16777215);
        }
        this.func_73732_a(field_146289_q, "눌러서 말하기", this.field_146294_l / 2, this.field_146295_m / 6 + 128, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_146281_b() {
        // Saving here keeps volume and push-to-talk changes, which are written to settings
        // immediately.
        VoiceLine.getSettings().save();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        switch (button.field_146127_k) {
            case GUI_NEXT_DEVICE:
                this.selectedIndex++;
                // Wraps past the last entry back to the first.
                if (selectedIndex >= devices.size())
                    selectedIndex = 0;
                func_73876_c();
                break;
            case GUI_APPLY_DEVICE:
                // Stores the chosen name before updateMicrophone. The draw method then reports
                // success or failure through getOpenedMicrophone.
                VoiceLine.getSettings().setCurrentDevice(devices.get(selectedIndex).getDeviceName());
                VoiceLine.getSettings().updateMicrophone();
                func_73876_c();
                break;
            case GUI_ENABLE_PTT:
                VoiceLine.getSettings().setEnablePushToTalk(!VoiceLine.getSettings().isEnablePushToTalk());
                // Relabels the button from the new setting so the text matches the stored state.
                button.field_146126_j = VoiceLine.getSettings().isEnablePushToTalk() ? "활성화" : "비활성화";
                break;
        }
    }
}
