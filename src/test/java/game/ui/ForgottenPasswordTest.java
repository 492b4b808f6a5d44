/*
 * Exercises the password-by-SMS request from the registration screen twice. The first time the SMS
 * gateway is reachable, and the test checks the outgoing SMS that the emulator's SMS connection
 * recorded. The second time sms.gateway.port points at an unused port, and the client shows the
 * message about needing at least 1000 in the main account instead. askPassword is the shared key
 * sequence: it expects the form to be on screen and leaves the result dialog open for the caller
 * to check.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.dispatch.Emulator;

/** Ask for a forgotten password by SMS from MIDlet-2's register screen. */
public class ForgottenPasswordTest {

    /** Fills the nick, fires "Quên mật khẩu" of the form's menu and answers "Có". */
    static void askPassword(final String nick) {
        AppMain.canvas.nickField.setText(nick);
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        LoginTest.key(Canvas.DOWN);
        LoginTest.key(Canvas.FIRE);
        // The confirmation dialog must be up before the left soft key answers it; the exact text
        // fails fast if the menu row or the wording moved.
        assertEquals("S\u1ed1 \u0111i\u1ec7n tho\u1ea1i n\u00e0y c\u00f3 ph\u1ea3i l\u00e0 s\u1ed1 d\u00f9ng \u0111\u1ec3 \u0111\u0103ng k\u00fd nick kh\u00f4ng?",
                LoginTest.dialogText());
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
    }

    @Test
    public void passwordIsAskedBySmsOrNeedsMoney() throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT); // "Thôi": back to the home screen
        LoginTest.key(Canvas.DOWN);
        LoginTest.key(Canvas.FIRE); // "Đăng ký"

        askPassword("cuong");
        assertTrue(LoginTest.shows("Th\u00e0nh c\u00f4ng, xin vui l\u00f2ng ch\u1edd h\u1ec7 th\u1ed1ng g\u1edfi tin nh\u1eafn m\u1eadt kh\u1ea9u m\u1edbi cho b\u1ea1n"));
        // SENT keeps every outgoing SMS as a string array of address, body and a third element;
        // lastElement is the request just made.
        final String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement();
        assertEquals("sms://8155", sms[0]);
        assertEquals("MK cuong", sms[1]);
        // Only the prefix of the third element is fixed, so only the prefix is compared.
        assertTrue(sms[2].startsWith("M\u1eadt kh\u1ea9u m\u1edbi c\u1ee7a cuong: "));
        // FIRE closes the success dialog, so the second askPassword starts again from the form.
        LoginTest.key(Canvas.FIRE);

        // With nothing listening on the gateway port, the same request ends in the money message
        // below instead of success.
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort())); // no operator
        askPassword("cuong");
        assertTrue(LoginTest.shows("B\u1ea1n c\u1ea7n c\u00f3 \u00edt nh\u1ea5t 1000 \u0111\u1ed3ng trong t\u00e0i kho\u1ea3n ch\u00ednh \u0111\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u."));
    }
}
