/*
 * Registers a nick from MIDlet-2's home screen. A taken nick is refused by GameServer's REGISTER
 * answer. A free one is sent by SMS twice: first with the SMS gateway port pointed at an unused
 * port, so sending fails, then with the port restored, so the SMS reaches GameServer's /sms
 * handler and the account is created. Finally the new nick logs in.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.dispatch.Emulator;

/** Register a nick on MIDlet-2's register screen, through the SMS stand-in. */
public class RegisterTest {

    /** Fills the form and fires the register entry of its menu, as the user does. */
    static void register(final String nick, final String pass) {
        // The fields belong to the shared AppMain.canvas; the left soft key opens the form's menu,
        // and FIRE takes its first entry.
        AppMain.canvas.nickField.setText(nick);
        AppMain.canvas.passField.setText(pass);
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        LoginTest.key(Canvas.FIRE);
    }

    @Test
    public void takenNameIsRefusedAndFreeOneIsRegisteredBySms() throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT); // "Thôi": back to the home screen
        LoginTest.key(Canvas.DOWN);
        LoginTest.key(Canvas.FIRE); // "Đăng ký"
        assertTrue(DisplayManager.screen instanceof RegisterScreen);

        register("binh", "abc123");
        // binh is one of GameServer's seeded accounts, so REGISTER reports it as taken.
        assertTrue(LoginTest.shows("T\u00ean n\u00e0y \u0111\u00e3 b\u1ecb ng\u01b0\u1eddi kh\u00e1c s\u1eed d\u1ee5ng. Xin ch\u1ecdn t\u00ean kh\u00e1c."));
        LoginTest.key(Canvas.FIRE);

        // The current port is kept so it can be put back; pointing the property at a free port
        // leaves nothing to accept the SMS.
        final String port = System.getProperty("sms.gateway.port");
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort())); // no operator
        register("hoang", "abc123");
        assertTrue(LoginTest.shows("Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd. Xin ki\u1ec3m tra ti\u1ec1n"
                + " v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game."));
        LoginTest.key(Canvas.FIRE);

        System.setProperty("sms.gateway.port", port);
        // With the gateway restored, GameServer's sms method gets DK hoang abc123 at 8055 and
        // creates hoang with that password, which the login at the end relies on.
        register("hoang", "abc123");
        assertTrue(LoginTest.shows("\u0110\u00e3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd nick hoang. Xin ch\u1edd tin nh\u1eafn"
                + " x\u00e1c nh\u1eadn r\u1ed3i \u0111\u0103ng nh\u1eadp."));
        // SENT holds each sent SMS as {address, text}; its last element is the message just sent.
        final String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement();
        assertEquals("sms://8055", sms[0]);
        assertEquals("DK hoang abc123", sms[1]);
        LoginTest.key(Canvas.FIRE);

        // The registered nick logs in from the home screen.
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        // The nick and password fields still hold hoang and abc123 from register, so the left soft
        // key logs in with them.
        LoginTest.key(Canvas.UP);
        LoginTest.key(Canvas.FIRE); // "Đăng nhập"
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
    }
}
