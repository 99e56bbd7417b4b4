package garrano.voiceline.forge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.lwjgl.openal.AL10;

import standin.GameClient;

/**
 * Loads the mod through the stand-in game client, once for each test class (each runs in a JVM of
 * its own), and keeps what is printed.
 */
public abstract class ModTestBase {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected static File configDirectory;
    protected static GameClient client;

    @BeforeClass
    public static void loadMod() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
        configDirectory = Files.createTempDirectory("voiceline").toFile();
        client = new GameClient("garrano.voiceline.forge.VoiceLine", configDirectory);
    }

    protected static int printedSoFar() {
        return printed.size();
    }

    protected static String printedSince(int from) {
        byte[] all = printed.toByteArray();
        return new String(all, from, all.length - from, StandardCharsets.UTF_8);
    }

    protected static String settingsFile() throws IOException {
        return new String(Files.readAllBytes(new File(configDirectory, "voiceline/voiceline.cfg").toPath()), StandardCharsets.UTF_8);
    }

    /** Types the lines into the client, and returns what was printed meanwhile. */
    protected static String type(String... lines) throws InterruptedException {
        int from = printedSoFar();
        for (String line : lines)
            client.command(line);
        return printedSince(from);
    }

    /** Waits up to two seconds for an OpenAL source holding sound; tells its gain and size. */
    protected static String soundingSource() throws InterruptedException {
        for (int attempt = 0; attempt < 200; attempt++) {
            for (int source = 1; source < 1024; source++) {
                if (!AL10.alIsSource(source))
                    continue;
                int buffer = AL10.alGetSourcei(source, AL10.AL_BUFFER);
                int size = buffer == 0 ? 0 : AL10.alGetBufferi(buffer, AL10.AL_SIZE);
                float gain = AL10.alGetSourcef(source, AL10.AL_GAIN);
                // A source freed while it was read gives an error and no values.
                if (size > 0 && AL10.alGetError() == AL10.AL_NO_ERROR)
                    return "gain " + gain + ", " + size + " bytes";
            }
            Thread.sleep(10);
        }
        return null;
    }
}
