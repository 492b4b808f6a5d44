/*
 * Logs in on MIDlet-2's login screen against the GameServer and checks the refusal, the main menu
 * and the stored credentials. Its static helpers dialogText, shows and key are reused by the other
 * UI tests to read the current AlertDialog, wait for a text and press keys on AppMain.canvas.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.dispatch.Emulator;

/** Log in on MIDlet-2's login screen; nick and password are kept and offered next time. */
public class LoginTest {

    /** The text of the dialog on display, or null. */
    static String dialogText() {
        // A dialog that is not an AlertDialog counts as no text, so shows keeps waiting instead of
        // throwing.
        return DisplayManager.dialog instanceof AlertDialog ? ((AlertDialog) DisplayManager.dialog).text : null;
    }

    /** Waits for a dialog with the text. */
    static boolean shows(final String text) throws InterruptedException {
        return Emulator.waitFor(() -> text.equals(dialogText()));
    }

    /** Presses a soft key (its negative code) or the key of a game action, on the canvas. */
    static void key(final int key) {
        // Soft keys come as negative raw codes and are passed on unchanged; game actions such as
        // Canvas.FIRE are positive and are first mapped to this canvas's key code.
        AppMain.canvas.keyPressed(key < 0 ? key : AppMain.canvas.getKeyCode(key));
    }

    @Test
    public void logInKeepsNickAndPasswordAndShowsTheMainMenu() throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));

        // A wrong password is refused by the server.
        AppMain.canvas.nickField.setText("an");
        AppMain.canvas.passField.setText("654321");
        key(DisplayManager.KEY_LEFT_SOFT);
        // This is the text GameServer's LOGIN case sends when the nick is unknown or the password
        // differs.
        assertTrue(shows("Sai nick ho\u1eb7c m\u1eadt kh\u1ea9u."));
        key(Canvas.FIRE);
        assertNull(DisplayManager.dialog);

        AppMain.canvas.passField.setText("123456");
        key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
        assertEquals("Menu ch\u00ednh", DisplayManager.screen.title);
        assertEquals(8, DisplayManager.screen.items.size());
        // GameServer's AFTER_LOGIN answer counts the sessions that have an account; only an is
        // logged in here, so the count is 1.
        assertTrue(Emulator.waitFor(() -> ("Ch\u00e0o an! 1 ng\u01b0\u1eddi \u0111ang online.").equals(DisplayManager.screen.notice)));
        // The accepted nick and password are read back from ImageStore under the keys nick and
        // pass.
        assertEquals("an", ImageStore.get("nick"));
        assertEquals("123456", ImageStore.get("pass"));

        // The next start's login form offers them.
        AppMain.canvas.nickField.setText("");
        AppMain.canvas.passField.setText("");
        // A new ScreenLogin refills the emptied shared fields from what was stored, as a fresh
        // start would.
        new ScreenLogin();
        assertEquals("an", AppMain.canvas.nickField.getText());
        assertEquals("123456", AppMain.canvas.passField.getText());
    }
}
