/*
 * Registers nicks from row 0 of the login menu. A taken nick is refused. A free one is sent by SMS
 * and can then log in. With the gateway unreachable, sending fails with its own message.
 */
package bnmi.game;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import app.dispatch.Emulator;

/** Register a nick from the login screen's menu; the SMS goes through the SMS stand-in. */
public class RegisterTest {

    @Test
    public void takenNameIsRefusedFreeOneIsRegisteredBySms() throws Exception {
        Steps.start();
        Steps.type("binh", "abc");
        Steps.menu(0);
        Steps.expect("T\u00ean n\u00e0y \u0111\u00e3 b\u1ecb ng\u01b0\u1eddi kh\u00e1c s\u1eed d\u1ee5ng. Xin ch\u1ecdn t\u00ean kh\u00e1c.");

        Steps.type("moi1", "abc");
        Steps.menu(0);
        Steps.expect("\u0110\u00e3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd nick moi1");
        final String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement();
        // Address and body are compared as a pair, so both the number and the text of the
        // registration SMS must match.
        assertArrayEquals(new String[] {"sms://8055", "DK moi1 abc"}, new String[] {sms[0], sms[1]});
        // the server took it: the new nick logs in
        Steps.logIn("moi1", "abc");

        // From here SMS sends fail, because the gateway port points at a port with no listener.
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort()));
        // The preceding log-in left the home screen current, so navigation is reset before the
        // login screen's fields and menu are used again.
        AppController.resetNavigation();
        Steps.type("moi2", "abc");
        Steps.menu(0);
        Steps.expect("Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd.");
    }
}
