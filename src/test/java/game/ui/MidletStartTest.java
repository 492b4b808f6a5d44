/*
 * Starts MIDlet-2 with the game port pointed at an unused port and no GameServer, then checks that
 * the canvas shows the splash view with the logo image loaded.
 */
package game.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import javax.microedition.lcdui.Display;
import app.dispatch.Emulator;

/** Starts MIDlet-2 in the emulator, as the README's start command does. */
public class MidletStartTest {

    @Test
    public void startShowsTheSplashWithTheLogo() throws Exception {
        // No server listens on the port, so the splash stays up under the failed-connection notice.
        Emulator.gamePort = Emulator.freePort();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> Display.getDisplay(AppMain.midlet).getCurrent() == AppMain.canvas));
        assertTrue(DisplayManager.view instanceof StartScreen);
        assertNotNull(GameImages.logo);
    }
}
