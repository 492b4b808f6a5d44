/*
 * Runs MIDlet-2 logged in as an and checks chat, friends, money transfer and feedback. It presses
 * keys and reads both the MIDlet's static UI state and GameServer's in-memory fields. The server
 * helper reads those fields by reflection. send writes raw protocol messages, either from a second
 * socket acting as another player or, through ServiceTest.push, into a session's own stream. The
 * tests share one login and the server's state, so a change one test makes, for example to the
 * friends set, is seen by the next.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collection;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dispatch.Emulator;

/** MIDlet-2's social jobs against the stand-in, logged in as an: messages, friends, transfer, feedback. */
public class SocialTest {

    /** A static field of the stand-in, or a field of one of its objects. */
    static Object server(final Object owner, final String name) {
        try {
            // A String owner is taken as a class name and its static field is read; any other
            // owner is an instance whose own class must declare the field, since getDeclaredField
            // ignores inherited fields.
            final Field f = (owner instanceof String ? Class.forName((String) owner) : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof String ? null : owner);
        } catch (Exception e) {
            // Reflection errors become unchecked so the helper can be used inside lambdas and
            // assertions.
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's account of the nick. */
    static Object account(final String nick) {
        // GameServer keys accounts by lower-cased nick and this lookup does not lower the
        // argument, so the nick must be given in lower case.
        return ((java.util.Map<?, ?>) server("GameServer", "accounts")).get(nick);
    }

    /** Sends one message: String as UTF, Byte as byte, Integer as int. */
    static void send(final DataOutputStream out, final int command, final Object... fields) throws Exception {
        // The payload is built first so its length can precede it: one command byte, a four-byte
        // length, then the payload, the framing Session.run reads. A field that is neither a
        // String nor a Byte is cast to Integer, so a Long fails with ClassCastException. Example:
        // send(out, 34, 0, "an", "xin chao") writes 34, then length 4 + 4 + 10 = 18, then the
        // fields.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream payload = new DataOutputStream(bytes);
        for (final Object f : fields) {
            if (f instanceof String) {
                payload.writeUTF((String) f);
            } else if (f instanceof Byte) {
                payload.writeByte((Byte) f);
            } else {
                payload.writeInt((Integer) f);
            }
        }
        // No locking here; ServiceTest.push takes the stream's lock around this call itself.
        out.writeByte(command);
        out.writeInt(bytes.size());
        bytes.writeTo(out);
    }

    /** Opens the left soft key's menu and fires its entry at the index. */
    static void menu(final int index) {
        // The entry at index is reached by pressing DOWN index times from the first entry, so
        // index 0 fires the first entry.
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        for (int i = 0; i < index; i++) {
            LoginTest.key(Canvas.DOWN);
        }
        LoginTest.key(Canvas.FIRE);
    }

    /** Waits for the dialog with the text and closes it with OK. */
    static void answered(final String text) throws Exception {
        // The text is also the assertion message, so a timeout names the dialog that never
        // appeared.
        assertTrue(text, LoginTest.shows(text));
        LoginTest.key(Canvas.FIRE);
    }

    @BeforeClass
    public static void logIn() throws Exception {
        logIn("an");
    }

    /**
     * All four seeded nicks share the password 123456, so any of them can be passed here.
     */
    static void logIn(final String nick) throws Exception {
        Emulator.startServer();
        Emulator.start("game.ui.IwinMidlet");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ScreenLogin));
        AppMain.canvas.nickField.setText(nick);
        AppMain.canvas.passField.setText("123456");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.listScreen));
    }

    @Test
    public void messagesGoToTheOpenChatElseToTheInbox() throws Exception {
        // A second raw client logs in as binh; an is online, so GameServer delivers binh's CHAT to
        // an's session at once.
        final Socket binh = new Socket("127.0.0.1", Emulator.gamePort);
        final DataOutputStream out = new DataOutputStream(binh.getOutputStream());
        // LOGIN fields: nick, password, version.
        send(out, 1, "binh", "123456", "1.0");
        // CHAT fields: int type, the addressee's nick, the text.
        send(out, 34, 0, "an", "xin chao");
        // ServerMessageHandler adds the message to the inbox before it counts it
        assertTrue(Emulator.waitFor(() -> AppMain.getInbox().items.size() == 1 && DisplayManager.getPanel().count == 1));

        // "Tin nhắn" clears the unread count; "Xem" opens the chat with binh.
        AppMain.listScreen.show(0);
        // Row 3 of the main menu is taken as the messages entry.
        AppMain.listScreen.selectedIndex = 3;
        LoginTest.key(Canvas.FIRE);
        assertTrue(DisplayManager.screen == AppMain.getInbox());
        assertEquals(0, DisplayManager.getPanel().count);
        // FIRE on the selected inbox row opens a chat with that message's sender.
        LoginTest.key(Canvas.FIRE);
        assertTrue(DisplayManager.screen instanceof ChatScreen);
        assertEquals("binh", ((ChatScreen) DisplayManager.screen).partner);

        // With the chat open, the next message from binh is appended to the chat, not to the
        // inbox, and the unread count stays 0.
        send(out, 34, 0, "an", "khoe khong");
        assertTrue(Emulator.waitFor(() -> "binh: khoe khong".equals(DisplayManager.screen.items.lastElement())));
        assertEquals(1, AppMain.getInbox().items.size());
        assertEquals(0, DisplayManager.getPanel().count);
        binh.close();
    }

    @Test
    public void friendsAreFoundAddedAndDeleted() throws Exception {
        // GameServer's seed gives an two friends, binh and cuong.
        AppMain.loadFriendList();
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.getFriendListScreen()
                && AppMain.getFriendListScreen().items.size() == 2));
        final FriendListScreen screen = AppMain.getFriendListScreen();
        // This is the live set GameServer keeps for an, so changes to it are seen by the server's
        // next request.
        final Collection<Integer> friends = (Collection<Integer>) server(account("an"), "friends");

        // GameServer's search accepts a single character, so the refusal for dun comes from the
        // MIDlet before any request is sent.
        screen.searchField.setText("dun");
        menu(1);
        answered("B\u1ea1n ph\u1ea3i nh\u1eadp \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1");
        // zzzz matches no nick, so GameServer's SEARCH_FRIEND returns an empty list.
        screen.searchField.setText("zzzz");
        menu(1);
        answered("Kh\u00f4ng t\u00ecm th\u1ea5y nick b\u1ea1n v\u1eeba nh\u1eadp");
        // binh is already in an's friends, a case for which GameServer's ADD_FRIEND answers result
        // 1.
        screen.searchField.setText("binh");
        menu(1);
        answered("Kh\u00f4ng th\u1ec3 th\u00eam ng\u01b0\u1eddi n\u00e0y v\u00ec \u0111\u00e3 c\u00f3 s\u1eb5n.");
        screen.searchField.setText("dung");
        menu(1);
        answered("\u0110\u00e3 th\u00eam b\u1ea1n");
        // Friends are stored by account id, so dung's id is read from its account.
        assertTrue(friends.contains(((Number) server(account("dung"), "id")).intValue()));
        assertTrue(Emulator.waitFor(() -> screen.items.size() == 3));

        // "Xóa bạn" on dung, the last row.
        screen.selectedIndex = 2;
        // Rows follow the friends set's insertion order (binh, cuong, then dung, added last), so
        // row 2 is dung; menu entry 2 deletes the selected friend.
        menu(2);
        answered("X\u00f3a b\u1ea1n th\u00e0nh c\u00f4ng.");
        assertTrue(Emulator.waitFor(() -> screen.items.size() == 2));
        assertEquals(2, friends.size());

        // The stand-in's list is full.
        for (int i = 0; i < 48; i++) {
            // 48 negative ids bring an's set from 2 to 50, GameServer's MAX_FRIENDS, so ADD_FRIEND
            // answers 2. Negative ids match no account and are removed afterwards by their sign.
            friends.add(-1 - i);
        }
        screen.searchField.setText("dung");
        menu(1);
        answered("Kh\u00f4ng th\u1ec3 th\u00eam v\u00ec b\u1ea1n \u0111\u00e3 c\u00f3 qu\u00e1 nhi\u1ec1u b\u1ea1n.");
        friends.removeIf(id -> id < 0);
    }

    @Test
    public void moneyIsTransferredAfterTheConfirmation() throws Exception {
        AppMain.getTransferCommand().perform();
        // The transfer dialog asks for the nick first, then the amount, which starts prefilled
        // with 1000.
        assertEquals("Chuy\u1ec3n cho:", AppMain.transferDialog.prompt);
        AppMain.transferDialog.inputField.setText("binh");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertEquals("S\u1ed1 ti\u1ec1n:", AppMain.transferDialog.prompt);
        assertEquals("1000", AppMain.transferDialog.inputField.getText());
        AppMain.transferDialog.inputField.setText("2500");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        // The confirmation joins both answers into one text.
        final String confirm = "Chuy\u1ec3n cho: binh. S\u1ed1 ti\u1ec1n: 2500.";
        assertEquals(confirm, LoginTest.dialogText());

        // "Không" gives the amount back; an emptied amount is no number: no transfer is put up.
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        assertEquals("2500", AppMain.transferDialog.inputField.getText());
        // An empty amount leaves the amount dialog up and asks for no confirmation.
        AppMain.transferDialog.inputField.setText("");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(DisplayManager.dialog == AppMain.transferDialog);
        AppMain.transferDialog.inputField.setText("2500");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertEquals(confirm, LoginTest.dialogText());
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT); // "Có"
        // The seed gives an 50000 coins and binh 40000 (50000 minus 10000 per index), so moving
        // 2500 leaves 47500 and 42500.
        answered("\u0110\u00e3 chuy\u1ec3n 2500 cho binh. S\u1ed1 d\u01b0: 47500");
        assertEquals(47500, AppMain.getInstance().coins);
        assertEquals(42500L, server(account("binh"), "coins"));
    }

    @Test
    public void feedbackIsSentWithTheDeviceInfoAndEmotionsReopenTheBox() throws Exception {
        // The live list to which GameServer's FEEDBACK case appends each text.
        final List<String> feedback = (List<String>) server("GameServer", "feedback");
        AppMain.listScreen.show(0);
        menu(0); // "Góp ý"
        assertEquals("G\u00f3p \u00fd v\u1edbi admin Gamehub:", AppMain.transferDialog.prompt);
        // Confirming the box empty closes it; the later size check of 1 shows that nothing was
        // sent for it.
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertNull(DisplayManager.dialog);

        menu(0);
        AppMain.transferDialog.inputField.setText("Hay qua");
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        answered("C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 g\u00f3p \u00fd!");
        assertTrue(Emulator.waitFor(() -> feedback.size() == 1));
        // The MIDlet appends device information in parentheses, so only the pattern is checked,
        // not the exact text.
        assertTrue(feedback.get(0), feedback.get(0).matches("Hay qua\\(.+\\)"));
        AppMain.getEmotionCommand().perform(); // "Cảm xúc": the input box again
        assertTrue(DisplayManager.dialog == AppMain.transferDialog);
    }
}
