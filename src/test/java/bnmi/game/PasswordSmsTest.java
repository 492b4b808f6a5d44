/*
 * Asks for a forgotten password twice from row 1 of the login menu. The first time the SMS gateway
 * works and the sent message is checked; the second time the gateway is unreachable and the
 * low-balance message must appear.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.dispatch.Emulator;

/** A forgotten password is asked for by SMS from the login screen's menu. */
public class PasswordSmsTest {

    @Test
    public void passwordSmsIsSentOrTooLittleMoneyIsSaid() throws Exception {
        Steps.start();
        Steps.type("cuong", "");
        Steps.menu(1);
        Steps.expect("Th\u00e0nh c\u00f4ng, xin vui l\u00f2ng ch\u1edd h\u1ec7 th\u1ed1ng g\u1edfi tin nh\u1eafn m\u1eadt kh\u1ea9u m\u1edbi");
        // Each SENT entry is a String array holding the address, then the body, joined here with a
        // space.
        final String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement();
        assertEquals("sms://8155 MK cuong", sms[0] + " " + sms[1]);

        // A free port has no listener, so the next SMS cannot reach the gateway.
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort()));
        Steps.menu(1);
        Steps.expect("B\u1ea1n c\u1ea7n c\u00f3 \u00edt nh\u1ea5t 1000 \u0111\u1ed3ng trong t\u00e0i kho\u1ea3n ch\u00ednh");
    }
}
