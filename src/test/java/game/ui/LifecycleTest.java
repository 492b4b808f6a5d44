/*
 * Drives MIDlet-2 through login, a platform pause and resume, logout and exit, checking the static
 * UI state after each step (DisplayManager.screen, the frame tick and AppMain.canvas). It calls
 * Emulator.startServer before Emulator.start because the login and logout need the GameServer. It
 * logs in with the seeded nick an and password 123456, using the same key presses as LoginTest.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import javax.microedition.lcdui.Display;
import app.dispatch.Emulator;

/** MIDlet-2 paused and resumed, logged out to home, and exited. */
public class LifecycleTest {

    @Test
    public void pauseResumeLogOutAndExit() throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        AppMain.canvas.nickField.setText("an");
        AppMain.canvas.passField.setText("123456");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));

        // The platform pauses the MIDlet: frames stop; it resumes it: the canvas paints again.
        final MIDletAccess access = MIDletBridge.getMIDletAccess(AppMain.midlet);
        access.pauseApp();
        // Sleeping before the tick is read lets any frame already under way at the pause land
        // first, so the next 300 ms must leave the tick unchanged.
        Thread.sleep(200);
        final int tick = DisplayManager.getTick();
        Thread.sleep(300);
        assertEquals(tick, DisplayManager.getTick());
        access.startApp();
        // Waiting for more than two new ticks shows that frames run steadily again, not that one
        // stray frame was painted.
        assertTrue(Emulator.waitFor(() -> DisplayManager.getTick() > tick + 2));
        assertTrue(Display.getDisplay(AppMain.midlet).getCurrent() == AppMain.canvas);
        // Resuming must keep the server connection and the current screen rather than restart at
        // login.
        assertTrue(Navigator.isConnected());
        assertTrue(DisplayManager.screen == AppMain.listScreen);

        // "Thoát" of the main menu logs out to the home screen; the server forgets the login.
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        assertTrue(DisplayManager.screen instanceof HomeScreen);
        assertNull(AppMain.getLocalPlayer());
        // Logout set the session's account to null on GameServer, so this request gets its
        // before-login message, shown as a dialog that FIRE then closes.
        Navigator.getInstance().requestFriendList();
        assertTrue(LoginTest.shows("B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp."));
        LoginTest.key(javax.microedition.lcdui.Canvas.FIRE);

        // "Thoát" of the home screen ends the MIDlet: the emulator's launcher takes its place.
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        // On exit, the emulator's current MIDlet changes from MIDlet-2 to the launcher.
        assertTrue(Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != AppMain.midlet));
    }
}
