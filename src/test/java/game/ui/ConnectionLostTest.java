/*
 * Drives the IwinMidlet client through a dropped connection and a reconnect. It starts the game
 * server, the redirect service and the MIDlet, logs in as dung, then closes every server-side
 * socket to force the loss. The reconnect is made to fail once, by moving the client to an unused
 * port while the redirect answers with something that is not host:port. It then succeeds once the
 * answer names the real game port. dropConnections reaches into GameServer's private static
 * sessions list by reflection, so it depends on the field names sessions and socket.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.dispatch.Emulator;

/** MIDlet-2 loses its connection, shows home, and reconnects through the redirect URL. */
public class ConnectionLostTest {

    /** The server stand-in drops every client connection. */
    static void dropConnections() throws Exception {
        final java.lang.reflect.Field sessions = Class.forName("GameServer").getDeclaredField("sessions");
        sessions.setAccessible(true);
        // The loop runs over a toArray copy, so it does not depend on how the sessions list
        // changes while the sockets are being closed.
        for (final Object session : ((List<?>) sessions.get(null)).toArray()) {
            final java.lang.reflect.Field socket = session.getClass().getDeclaredField("socket");
            socket.setAccessible(true);
            ((Socket) socket.get(session)).close();
        }
    }

    @Test
    public void lostConnectionShowsHomeAndReconnectsThroughTheRedirect() throws Exception {
        Emulator.startServer();
        Emulator.startRedirect();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        AppMain.canvas.nickField.setText("dung");
        AppMain.canvas.passField.setText("123456");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));

        dropConnections();
        assertTrue(LoginTest.shows("B\u1ea1n b\u1ecb m\u1ea5t k\u1ebft n\u1ed1i. Xin ki\u1ec3m tra l\u1ea1i GPRS, wifi"));
        assertTrue(DisplayManager.screen instanceof HomeScreen);
        // The client must detect the closed socket by itself; the expected message, the home
        // screen and a false isConnected are the evidence that it did.
        assertTrue(!Navigator.isConnected());
        LoginTest.key(Canvas.FIRE);

        // The server is no longer where the phone knows it: "Kết nối lại" fails there, asks the
        // redirect URL for "host:port" and connects to that; the login screen comes back.
        // An answer that is not "host:port" is a failed reconnect, told as one.
        Navigator.setPort(Emulator.freePort());
        // With the client on an unused port, the reconnect has to go through the redirect, and
        // this answer makes that attempt fail.
        Emulator.redirectAnswer = "bao tri";
        // Two DOWN presses move the home menu selection to the reconnect entry before FIRE chooses
        // it.
        LoginTest.key(Canvas.DOWN);
        LoginTest.key(Canvas.DOWN);
        LoginTest.key(Canvas.FIRE);
        assertTrue(LoginTest.shows("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i. Xin ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n."));
        LoginTest.key(Canvas.FIRE);
        // The previous FIRE closed the failure dialog; the redirect answer is changed before the
        // next FIRE retries the same entry.
        Emulator.redirectAnswer = "127.0.0.1:" + Emulator.gamePort;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin && Navigator.isConnected()));
        // The port from the redirect answer replaced the unused one set earlier.
        assertEquals(Emulator.gamePort, Navigator.getPort());
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
    }
}
