package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dispatch.Emulator;

/** Games of MIDlet-2 at a table of the stand-in: "an" on the emulator, "binh" on a raw socket. */
public class GamesTest {

    @BeforeClass
    public static void logIn() throws Exception {
        HomeMenuTest.logIn();
    }

    /** binh logged in on a socket of its own. */
    static DataOutputStream binh() throws Exception {
        final Socket s = new Socket("127.0.0.1", Emulator.gamePort);
        final DataOutputStream out = new DataOutputStream(s.getOutputStream());
        send(out, 1, "binh", "123456", "1.0");
        return out;
    }

    /** Sends a message whose payload is the given UTF strings, Bytes, Integers and Booleans. */
    static void send(final DataOutputStream out, final int command, final Object... fields) throws Exception {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final DataOutputStream p = new DataOutputStream(b);
        for (final Object f : fields) {
            if (f instanceof String) {
                p.writeUTF((String) f);
            } else if (f instanceof Byte) {
                p.writeByte((Byte) f);
            } else if (f instanceof Boolean) {
                p.writeBoolean((Boolean) f);
            } else {
                p.writeInt((Integer) f);
            }
        }
        HomeMenuTest.send(out, command, b);
    }

    /** From the main menu opens the game at the index of the game menu, its first room and the table at row. */
    static void sitDown(final int game, final int row) throws Exception {
        HomeMenuTest.open(1);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ServerScreen));
        DisplayManager.screen.selectedIndex = game;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof LobbyScreen));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen));
        DisplayManager.screen.selectedIndex = row;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> TableState.getInstance().players.size() > 0));
    }

    @Test
    public void roomsTablesAndJoin() throws Exception {
        sitDown(2, 0);
        System.out.println("H6B " + DisplayManager.screen + " " + DisplayManager.screen.items + " " + TableState.getInstance().players);
    }
}
