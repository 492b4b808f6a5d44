package game.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.microemu.app.Headless;

import app.dispatch.DisplayHelper;

/** Starts MIDlet-2 in the emulator, as the README's start command does. */
public class MidletStartTest {

    @Test
    public void startShowsTheSplashWithTheLogo() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "game.ui.IwinMidlet", "--propertiesjad", jadWithClosedPort()});
        // The emulator makes a display change current on its own thread.
        for (int i = 0; i < 50 && DisplayHelper.getDisplay(AppMain.midlet).getCurrent() == null; i++) {
            Thread.sleep(100);
        }
        assertSame(AppMain.canvas, DisplayHelper.getDisplay(AppMain.midlet).getCurrent());
        assertTrue(DisplayManager.view instanceof StartScreen);
        assertNotNull(GameImages.logo);
    }

    /** The suite's descriptor with a server port nothing listens on, so the splash stays up. */
    static String jadWithClosedPort() throws Exception {
        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        final String jad = new String(Files.readAllBytes(Paths.get(System.getProperty("suite.jad"))), "UTF-8");
        final Path file = Files.createTempFile("suite", ".jad");
        file.toFile().deleteOnExit();
        Files.write(file, jad.replaceAll("Server-Port: \\d+", "Server-Port: " + port).getBytes("UTF-8"));
        return file.toString();
    }
}
