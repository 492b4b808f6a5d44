/*
 * Drives one logged-in session through its lifecycle: pause and resume through the emulator's
 * MIDletAccess, a server-side log-out, a second log-in and destroy. Each stage starts from the
 * screen the previous stage left, so the order of the stages matters.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import app.dispatch.Emulator;

/** Pause and resume, a log-out by the server to the home screen, and exit. */
public class LifecycleTest {

    @Test
    public void pauseResumeLogOutAndExit() throws Exception {
        Steps.start();
        Steps.logIn("an", "123456");
        final MIDletAccess access = MIDletBridge.getMIDletAccess(AppController.midlet);
        // paused is a private static field of the game's own Display, so it is read by reflection,
        // and getBoolean takes a null target.
        final Field paused = Display.class.getDeclaredField("paused");
        paused.setAccessible(true);

        access.pauseApp();
        assertTrue(paused.getBoolean(null));
        access.startApp();
        assertFalse(paused.getBoolean(null));
        // After resume, the LCDUI display must hold the game canvas while the game's Display still
        // holds the home screen.
        assertSame(AppController.gameCanvas, javax.microedition.lcdui.Display.getDisplay(AppController.midlet).getCurrent());
        assertSame(AppController.homeScreen, Display.getCurrentScreen());

        // the nick logs in on another phone: the server ends this session, the home comes back
        final Socket other = new Socket("127.0.0.1", Emulator.gamePort);
        // The frame is a type byte of 1, an int length, then the payload of three UTF strings. For
        // the values here the payload is 4 + 8 + 7 = 19 bytes, each string counting two length
        // bytes.
        final ByteArrayOutputStream payload = new ByteArrayOutputStream();
        final DataOutputStream fields = new DataOutputStream(payload);
        fields.writeUTF("an");
        fields.writeUTF("123456");
        fields.writeUTF("1.0.0");
        final DataOutputStream out = new DataOutputStream(other.getOutputStream());
        out.writeByte(1);
        out.writeInt(payload.size());
        out.write(payload.toByteArray());
        out.flush();
        // The second connection stays open until the re-login is done and is closed only
        // afterwards.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == GameLauncher.loginScreen));
        assertEquals(0, Network.getMode());
        // and logs in here again on the connection kept open
        Steps.logIn("an", "123456");
        other.close();

        // destroyApp(true) must leave the ConnectionManager closed.
        access.destroyApp(true);
        assertFalse(ConnectionManager.getInstance().isOpen());
    }
}
