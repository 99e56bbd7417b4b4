// Stand-in for the game client: loads the mod as Forge would and takes typed input. Not the game.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

public class GameClient {
    private final Minecraft mc;
    private final GameServer server = new GameServer();
    public final Object mod;
    private int mouseX, mouseY;

    /**
     * Creates the game (its sound engine opens OpenAL), loads the @Mod class and calls its
     * pre-init handler with the config folder, then its post-init handler.
     */
    public GameClient(String modClass, File configDirectory) throws Exception {
        mc = Minecraft.func_71410_x();
        Class<?> type = Class.forName(modClass);
        Mod info = type.getAnnotation(Mod.class);
        System.out.println("Loading mod " + info.modid() + " " + info.version());
        mod = type.newInstance();
        callHandlers(new FMLPreInitializationEvent(configDirectory));
        callHandlers(new FMLPostInitializationEvent());
    }

    private void callHandlers(Object event) throws Exception {
        for (Method method : mod.getClass().getMethods())
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                method.invoke(mod, event);
    }

    /** Carries out one typed line; false on "quit". */
    public boolean command(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        int a = words.length > 1 ? Integer.parseInt(words[1]) : 0;
        int b = words.length > 2 ? Integer.parseInt(words[2]) : 0;
        GuiScreen screen = mc.currentScreen;
        switch (words[0]) {
            case "quit":
                return false;
            case "press":
                keyDown(a);
                keyUp(a);
                break;
            case "hold":
                keyDown(a);
                break;
            case "release":
                keyUp(a);
                break;
            case "click":
            case "drag":
            case "unclick":
            case "show":
                if (screen == null) {
                    System.out.println("No screen is open");
                    break;
                }
                if (!words[0].equals("show")) {
                    mouseX = a;
                    mouseY = b;
                }
                // Drag only moves the remembered pointer without telling the screen, and the
                // screen is always drawn with a partial tick of 0, whereas the game reports drags
                // to the screen and passes each frame's real partial tick.
                if (words[0].equals("click"))
                    screen.mousePressed(a, b);
                else if (words[0].equals("unclick"))
                    screen.mouseReleased(a, b);
                else
                    screen.func_73863_a(mouseX, mouseY, 0);
                break;
            case "join":
                server.join();
                break;
            case "leave":
                server.leave();
                break;
            case "wait":
                Thread.sleep(a);
                break;
            case "":
                break;
            default:
                System.out.println("Commands: press K, hold K, release K, click X Y, drag X Y, unclick X Y, show, join, leave, wait MS, quit");
        }
        return true;
    }

    /**
     * With a screen open, this drops every key but Escape, whereas the game hands keys to the open
     * screen's keyTyped.
     */
    private void keyDown(int key) {
        if (mc.currentScreen != null) {
            // Escape closes the open screen.
            if (key == 1)
                mc.func_147108_a(null);
            return;
        }
        setKey(key, true);
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
    }

    private void keyUp(int key) {
        setKey(key, false);
    }

    private static void setKey(int key, boolean down) {
        for (KeyBinding binding : ClientRegistry.keyBindings)
            if (binding.getKeyCode() == key)
                binding.setHeld(down);
    }

    public static void main(String[] args) throws Exception {
        GameClient client = new GameClient("garrano.voiceline.forge.VoiceLine", new File("run/config"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Ready: type commands, one a line (help lists them)");
        String line;
        while ((line = input.readLine()) != null && client.command(line))
            ;
        System.exit(0);
    }
}
