/*
 * Starts the test server and the MIDlet and checks the order of the start: splash and logo right
 * after construction, then the login screen once the connection is open.
 */
package bnmi.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.dispatch.Emulator;

/** MIDlet-1 starts with the splash and its logo, connects to the server, then shows the login screen. */
public class MidletStartTest {

    @Test
    public void startShowsTheSplashConnectsThenTheLogin() throws Exception {
        Emulator.startServer();
        Emulator.start("bnmi.game.ClientMidlet");
        // The MIDlet's constructor puts the splash up before the canvas is first painted.
        assertTrue(Display.getCurrentScreen() instanceof InitScreen);
        // The logo must already be loaded while the splash is up.
        assertNotNull(ImageCache.logo);
        // The splash loads, connects, and the connection opens the login screen.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() instanceof LoginScreen));
        assertTrue(ConnectionManager.getInstance().isOpen());
        // Two displays are checked: LCDUI shows the game canvas, and the game's Display shows the
        // login screen inside it.
        assertSame(AppController.gameCanvas, javax.microedition.lcdui.Display.getDisplay(AppController.midlet).getCurrent());
    }
}
