/*
 * Checks every entry of the client's main menu while logged in as an. The entries are friends and
 * the game list, own info and the account, messages and a money transfer from binh on a second
 * socket, buying an avatar and the image cache, the vibration setting, and the ranking along with
 * a password change made over HTTP. GamesTest reuses the login, the menu navigation, the account
 * lookup and the message framing, so it depends on logIn leaving the list screen showing. account
 * reads GameServer's private accounts by reflection, so assertions compare the client with the
 * server's own records.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dispatch.Emulator;

/** The main menu's eight entries of MIDlet-2, each against the server stand-in, logged in as "an". */
public class HomeMenuTest {

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        AppMain.canvas.nickField.setText("an");
        AppMain.canvas.passField.setText("123456");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
    }

    /** The labels of the main menu's entries, in their order. */
    static final String[] LABELS = {"B\u1ea3n th\u00e2n", "B\u1ea1n b\u00e8", "Tr\u00f2 ch\u01a1i",
        "Tin nh\u1eafn", "Q.L\u00fd win", "C\u1eeda h\u00e0ng", "C\u1ea5u h\u00ecnh", "X\u1ebfp h\u1ea1ng"};

    /** Goes back to the main menu and chooses its entry at index, the entry of its label. */
    static void open(final int index) throws InterruptedException {
        // Clearing any dialog first lets the FIRE below reach the list and not a leftover message
        // box.
        DisplayManager.clearDialog();
        AppMain.listScreen.show(-1);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
        // The label check fails early if the menu order differs from LABELS.
        assertEquals(LABELS[index], ((ActionBase) AppMain.listScreen.items.elementAt(index)).label);
        AppMain.listScreen.selectedIndex = index;
        LoginTest.key(Canvas.FIRE);
    }

    /** A field of the stand-in's account of the nick. */
    static Object account(final String nick, final String field) throws Exception {
        final Method m = Class.forName("GameServer").getDeclaredMethod("account", String.class);
        m.setAccessible(true);
        // account is a static method of GameServer, hence invoke with null. The field is then
        // looked up on whatever object comes back, so its name must match that class's
        // declaration.
        final Object a = m.invoke(null, nick);
        final Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(a);
    }

    /** Sends one message (command, length, payload) on a socket of the stand-in. */
    static void send(final DataOutputStream out, final int command, final ByteArrayOutputStream payload) throws Exception {
        // Frame layout: one command byte, a four-byte big-endian length, then the payload.
        // writeByte keeps only the low eight bits, so a command above 255 would be cut.
        out.writeByte(command);
        out.writeInt(payload.size());
        payload.writeTo(out);
        out.flush();
    }

    static String row(final int i) {
        return String.valueOf(DisplayManager.screen.items.elementAt(i));
    }

    @Test
    public void ownFriendsAndGameMenu() throws Exception {
        open(1);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof FriendListScreen));
        assertEquals("B\u1ea1n b\u00e8", DisplayManager.screen.title);
        // The list's toString shows an's friends in the order the server sends them.
        assertEquals("[binh, cuong]", DisplayManager.screen.items.toString());

        open(2);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ServerScreen));
        assertEquals("Ti\u1ebfn L\u00ean", ((ActionBase) DisplayManager.screen.items.elementAt(0)).label);
        assertEquals("Game kh\u00e1c", ((ActionBase) DisplayManager.screen.items.elementAt(4)).label);
    }

    @Test
    public void ownInfoAndAccount() throws Exception {
        open(0);
        assertTrue(Emulator.waitFor(() -> DisplayManager.dialog instanceof MessageBox));
        final MessageBox box = (MessageBox) DisplayManager.dialog;
        assertEquals("an", box.caption);
        assertEquals("T\u00ean: Nguy\u1ec5n V\u0103n An", box.detail1);
        assertEquals("Gi\u1edbi t\u00ednh: Nam", box.detail2);
        assertEquals("Tu\u1ed5i: 20", box.detail3);
        assertEquals("\u0110\u1ecba ch\u1ec9: H\u00e0 N\u1ed9i", box.detail4);
        assertEquals("Ti\u1ec1n: " + account("an", "coins"), box.detail5);
        // The rank 1/4 agrees with the ranking test, where an leads four players.
        assertEquals("X\u1ebfp h\u1ea1ng: 1/4", box.note);

        open(4);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ListRoomsScreen));
        assertEquals("Nick: an", row(0));
        assertEquals("T\u00e0i kho\u1ea3n: " + account("an", "coins"), row(1));
    }

    @Test
    public void messagesAndMoneyFromAnotherPlayer() throws Exception {
        // binh logs in on a socket of its own, writes to an and gives an 500.
        try (Socket binh = new Socket("127.0.0.1", Emulator.gamePort)) {
            final DataOutputStream out = new DataOutputStream(binh.getOutputStream());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(b);
            // Login payload: nick, password, version, under command 1.
            p.writeUTF("binh");
            p.writeUTF("123456");
            p.writeUTF("1.0");
            send(out, 1, b);
            b = new ByteArrayOutputStream();
            p = new DataOutputStream(b);
            // Command 34 payload: an int 0, then the recipient's nick and the text, which later
            // shows in an's inbox.
            p.writeInt(0);
            p.writeUTF("an");
            p.writeUTF("Ch\u00e0o an");
            send(out, 34, b);
            // Coins are read before the transfer, and the dialog wait below makes sure the
            // transfer has arrived before the +500 is checked.
            final long before = AppMain.getInstance().coins;
            b = new ByteArrayOutputStream();
            p = new DataOutputStream(b);
            p.writeUTF("an");
            p.writeInt(500);
            // Command 11 moves 500 from binh to an.
            send(out, 11, b);
            assertTrue(LoginTest.shows("binh \u0111\u00e3 chuy\u1ec3n cho b\u1ea1n 500."));
            assertEquals(before + 500, AppMain.getInstance().coins);
            assertEquals(account("an", "coins"), AppMain.getInstance().coins);
        }

        // binh's socket is closed by now, yet the message is still listed in an's inbox.
        open(3);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof InboxScreen));
        assertEquals("binh: Ch\u00e0o an", row(0));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ChatScreen));
    }

    @Test
    public void shopBuysAnAvatarAndImagesAreKeptUntilTheServerClearsTheRecords() throws Exception {
        open(5);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomListScreen));
        // The first shop item costs 1000, which the coin check after the purchase relies on.
        assertEquals("M\u00e8o: 1000", ((ActionBase) DisplayManager.screen.items.elementAt(0)).label);
        final long before = AppMain.getInstance().coins;
        LoginTest.key(Canvas.FIRE);
        assertTrue(LoginTest.shows("\u0110\u00e3 mua th\u00e0nh c\u00f4ng Avatar"));
        assertEquals(before - 1000, AppMain.getInstance().coins);
        assertEquals(account("an", "coins"), AppMain.getInstance().coins);
        assertEquals((short) 1, AppMain.getInstance().avatar);
        assertEquals((short) 1, account("an", "avatar"));

        // The bought avatar and an item image come from the server into the cache and the record store.
        assertTrue(GameImages.loadAvatar((short) 1).image == GameImages.defaultAvatar);
        // The first avatar load above gave the default image while the real one is fetched.
        // loadItemImage(2) starts a second fetch, and both reach the record store under av1 and
        // as2.
        GameImages.loadItemImage(2);
        assertTrue(Emulator.waitFor(() -> ImageStore.load("av1") != null && ImageStore.load("as2") != null));
        // After the store holds av1, the same call returns an image other than the default.
        assertNotSame(GameImages.defaultAvatar, GameImages.loadAvatar((short) 1).image);

        // CLEAR_RECORDS (44) from the server empties the record stores.
        final Method sessionOf = Class.forName("GameServer").getDeclaredMethod("sessionOf",
                Class.forName("GameServer$Account"));
        sessionOf.setAccessible(true);
        final Method m = Class.forName("GameServer").getDeclaredMethod("account", String.class);
        m.setAccessible(true);
        final Object session = sessionOf.invoke(null, m.invoke(null, "an"));
        final Method send = session.getClass().getDeclaredMethod("send", int.class,
                Class.forName("GameServer$Out"));
        send.setAccessible(true);
        // A null message object sends command 44 without a payload.
        send.invoke(session, 44, null);
        // listRecordStores returns null when no record store exists, so the wait ends once every
        // store is deleted.
        assertTrue(Emulator.waitFor(() -> RecordStore.listRecordStores() == null));
        assertNull(ImageStore.load("av1"));
    }

    @Test
    public void settingsSwitchVibration() throws Exception {
        open(6);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof OptionsScreen));
        assertEquals("Rung: B\u1eadt", ((ActionBase) DisplayManager.screen.items.elementAt(0)).label);
        // FIRE on the row toggles vibration, and the choice is stored as "0" under settings.
        LoginTest.key(Canvas.FIRE);
        assertEquals("Rung: T\u1eaft", ((ActionBase) DisplayManager.screen.items.elementAt(0)).label);
        assertEquals("0", ImageStore.get("settings"));
        // With the level zeroed and the switch off, vibrateAlert must leave it at 0; after
        // switching back on, the same call raises it to 1.
        AppMain.canvas.vibrateLevel = 0;
        AppMain.vibrateAlert();
        assertEquals(0, AppMain.canvas.vibrateLevel);
        LoginTest.key(Canvas.FIRE);
        assertEquals("Rung: B\u1eadt", ((ActionBase) DisplayManager.screen.items.elementAt(0)).label);
        AppMain.vibrateAlert();
        assertEquals(1, AppMain.canvas.vibrateLevel);
    }

    @Test
    public void rankingAndChangedPassword() throws Exception {
        open(7);
        // The ranking reuses ChatScreen; the wait also needs all five rows, which are the heading
        // and four players.
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ChatScreen
                && DisplayManager.screen.items.size() == 5));
        assertEquals("[X\u1ebfp h\u1ea1ng Caro, 1. an 4 \u0111i\u1ec3m, 2. binh 3 \u0111i\u1ec3m, 3. cuong 2 \u0111i\u1ec3m, "
                + "4. dung 1 \u0111i\u1ec3m]", DisplayManager.screen.items.toString());
        assertEquals("X\u1ebfp h\u1ea1ng", DisplayManager.screen.title); // not a chat partner's, and no reply
        assertNull(DisplayManager.screen.middle);

        // An SMS "MK an" to 8155 gives an a new password; the server tells the logged-in phone.
        final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Emulator.httpPort + "/sms")
                .openConnection();
        c.setDoOutput(true);
        // The POST body is the short number, a newline, then the SMS text: the same number and
        // text the forgotten-password request sends.
        c.getOutputStream().write("8155\nMK an".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        assertTrue(LoginTest.shows("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng"));
        assertNotNull(account("an", "password"));
        // The stored password is no longer the one used at login.
        assertTrue(!"123456".equals(account("an", "password")));
    }
}
