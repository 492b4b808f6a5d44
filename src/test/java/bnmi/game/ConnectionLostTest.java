/*
 * End-to-end test in one method. It logs in, closes every server-side socket through reflection on
 * GameServer's sessions, and checks the lost-connection notice and the login screen. It then moves
 * the port the client will try, so that reconnecting depends on the redirect URL. A malformed
 * answer must fail the reconnect, and a valid one must lead to a login at gamePort.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;

import org.junit.Test;

import app.dispatch.Emulator;

/** A lost connection is told and leads home; logging in again finds the server by the redirect URL. */
public class ConnectionLostTest {

    @Test
    public void lostConnectionGoesHomeAndReconnectsThroughTheRedirect() throws Exception {
        Emulator.startServer();
        // Must run before start so the descriptor's redirect URL gets this server's port.
        Emulator.startRedirect();
        Emulator.start("bnmi.game.ClientMidlet");
        assertTrue(Emulator.waitFor(() -> GameLauncher.loginScreen != null && Display.getCurrentScreen() == GameLauncher.loginScreen));
        Steps.logIn("dung", "123456");

        // the server drops the connection
        final Field sessions = Class.forName("GameServer").getDeclaredField("sessions");
        sessions.setAccessible(true);
        // Iterates over a snapshot taken by toArray, so the list may change while the sockets
        // close.
        for (final Object session : ((List<?>) sessions.get(null)).toArray()) {
            final Field socket = session.getClass().getDeclaredField("socket");
            socket.setAccessible(true);
            ((Socket) socket.get(session)).close();
        }
        Steps.expect("B\u1ea1n b\u1ecb m\u1ea5t k\u1ebft n\u1ed1i. Xin ki\u1ec3m tra l\u1ea1i GPRS, wifi");
        assertSame(GameLauncher.loginScreen, Display.getCurrentScreen());

        // the server is no longer where it was; the redirect URL tells where it is
        Network.setPort(Emulator.freePort());
        // an answer that is not "host:port" is a failed reconnect, told as one
        Emulator.redirectAnswer = "bao tri";
        Steps.key(Display.SOFT_LEFT);
        Steps.expect("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i. Xin ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n.");
        Emulator.redirectAnswer = "127.0.0.1:" + Emulator.gamePort;
        Steps.logIn("dung", "123456");
        // The port learned from the redirect answer stays in Network after the login.
        assertEquals(Emulator.gamePort, Network.getPort());
    }
}
