/*
 * Exercises the home screen's social features against the running test server, which it also reads
 * and changes by reflection. field and call reach the GameServer class and its accounts, and push
 * frames a message and has the server send it to "an". The class logs in once and wraps the
 * emulator so platform requests are recorded and SMS can be made to fail. Before each test it
 * returns to home with no dialog, so all tests share one session and the server's account data.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;

import app.dispatch.Emulator;

/** Chat and messages, friends, transfer, feedback, the shared menu, server messages. */
public class SocialTest {

    /** The platform's requests (tel:, sms:, urls); with noSms set the device has no SMS handler. */
    static final Vector<String> requests = new Vector<>();
    /**
     * When true, the wrapped emulator still records an sms: request but then throws
     * ConnectionNotFoundException. The test sets the flag only around the call that must fail and
     * clears it afterwards.
     */
    static boolean noSms;

    /**
     * Runs once for the class: start, log in, then replace the emulator with one that forwards
     * every call to the real one except platformRequest.
     */
    @BeforeClass
    public static void logIn() throws Exception {
        Steps.start();
        Steps.logIn("an", "123456");
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public org.microemu.RecordStoreManager getRecordStoreManager() { return real.getRecordStoreManager(); }
            public org.microemu.app.launcher.Launcher getLauncher() { return real.getLauncher(); }
            public String getAppProperty(final String name) { return real.getAppProperty(name); }
            public java.io.InputStream getResourceAsStream(final String name) { return real.getResourceAsStream(name); }
            public void notifyDestroyed(final MIDletContext c) { real.notifyDestroyed(c); }
            public void destroyMIDletContext(final MIDletContext c) { real.destroyMIDletContext(c); }
            public int checkPermission(final String p) { return real.checkPermission(p); }
            // The URL is recorded before anything can throw, so a test can read it even when the
            // request fails. Returning false tells the MIDlet it need not exit.
            public boolean platformRequest(final String url) {
                requests.add(url);
                if (noSms && url.startsWith("sms:")) {
                    // This override declares no checked exception, so the checked
                    // ConnectionNotFoundException goes out through sneak as if the platform had
                    // raised it.
                    SocialTest.<RuntimeException>sneak(new ConnectionNotFoundException());
                }
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> void sneak(final Throwable t) throws T {
        throw (T) t;
    }

    @Before
    public void home() throws Exception {
        // Dialogs are closed one at a time until none is left, since closing one can uncover
        // another.
        while (Display.getDialog() != null) {
            Display.closeCurrent();
        }
        AppController.showHomeScreen(-1);
        // The wait is needed because the home screen may become current after showHomeScreen has
        // returned.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.homeScreen));
    }

    /** A field of the object, or of the stand-in's account of the nick when it is a String. */
    static Object field(final Object of, final String name) throws Exception {
        // A String is taken as a nick and replaced by the account that GameServer.account returns
        // for it. A Class is read as the holder of a static field, so get takes null. Example:
        // field("an", "coins") reads the coins field of an's account.
        final Object target = of instanceof String ? call("account", of) : of;
        final Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }

    static Object call(final String name, final Object... args) throws Exception {
        // Methods are matched by name and argument count only, so the first method with that count
        // wins and the arguments must fit its parameter types. They are invoked with a null
        // target, as static methods.
        for (final Method m : Class.forName("GameServer").getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Has the stand-in send "an" a message: Integer, Long, Short, Byte, Boolean and String fields. */
    static void push(final int command, final Object... fields) throws Exception {
        // DataOutputStream writes the fields big-endian in the order given, so they must match the
        // layout the client reads. An int takes 4 bytes, a short 2, a byte 1, and a String two
        // length bytes plus its modified UTF-8.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bytes);
        for (final Object f : fields) {
            if (f instanceof Integer) d.writeInt((Integer) f);
            else if (f instanceof Long) d.writeLong((Long) f);
            else if (f instanceof Short) d.writeShort((Short) f);
            else if (f instanceof Byte) d.writeByte((Byte) f);
            else if (f instanceof Boolean) d.writeBoolean((Boolean) f);
            else d.writeUTF((String) f);
        }
        // The server's out object supplies raw, which wraps the payload for sendTo. sendTo then
        // sends it to an's account under the command number.
        final Object out = call("out");
        final Method raw = out.getClass().getDeclaredMethod("raw", byte[].class);
        raw.setAccessible(true);
        call("sendTo", call("account", "an"), command, raw.invoke(out, (Object) bytes.toByteArray()));
    }

    static void dialog(final String title) throws Exception {
        // The title must match exactly. The failure message names the title that never appeared.
        assertTrue("no dialog " + title, Emulator.waitFor(() -> Display.getDialog() != null
                && title.equals(Display.getDialog().title)));
    }

    static void enter(final String text) {
        // The amount screen's text field serves the recipient, amount and feedback prompts alike,
        // and the left soft key submits it.
        AppController.amountScreen.textField.setText(text);
        Steps.key(Display.SOFT_LEFT);
    }

    @Test
    public void chatGoesToTheOpenRoomElseToTheInboxWithTheUnreadCount() throws Exception {
        // This push must bring up the chat screen titled with the room, so that a later line for
        // that room can be told apart from inbox mail.
        push(35, "Ph\u00f2ng chung", (short) 1, "dung: ch\u00e0o");
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.chatScreen
                && "Ph\u00f2ng chung".equals(AppController.chatScreen.title)));
        // Inbox size and unread count are saved to show that the room line changes neither.
        final int inbox = AppController.inboxScreen.messages.size();
        final int unread = Display.unreadCount;
        push(34, 0, "Ph\u00f2ng chung", "binh: hi");
        // The room line lands at index 0 of the chat items, prefixed with the room title and a
        // colon.
        assertTrue(Emulator.waitFor(() -> "Ph\u00f2ng chung: binh: hi".equals(AppController.chatScreen.items.elementAt(0))));
        assertEquals(inbox, AppController.inboxScreen.messages.size());
        assertEquals(unread, Display.unreadCount);

        // binh writes to an through the stand-in: not the room's, so it goes to the inbox
        call("deliverChat", call("account", "an"), 0, "binh", "alo");
        // Only the unread counter is waited on; the newest inbox message is then expected at index
        // 0.
        assertTrue(Emulator.waitFor(() -> Display.unreadCount == unread + 1));
        assertEquals("binh: alo", AppController.inboxScreen.messages.elementAt(0).toString());
        AppController.showInbox(); // the inbox
        // Opening the inbox resets the unread count to 0.
        assertEquals(0, Display.unreadCount);
    }

    @Test
    public void findAddAndDeleteFriends() throws Exception {
        // Row 1 of the home screen opens the friend list, which must show two entries at first.
        AppController.homeScreen.selectedIndex = 1;
        Steps.key(Display.SOFT_LEFT);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.friendScreen
                && AppController.friendScreen.items.size() == 2));
        // Each typed nick is paired with the message it must produce. A three-letter nick gets the
        // length message. The first "dung" is added and grows the list to 3. The second is refused
        // as already present. An unknown nick is not found.
        final String[] typed = {"abc", "dung", "dung", "zzzz"};
        final String[] told = {"B\u1ea1n ph\u1ea3i nh\u1eadp \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1",
            "\u0110\u00e3 th\u00eam b\u1ea1n", "Kh\u00f4ng th\u1ec3 th\u00eam ng\u01b0\u1eddi n\u00e0y v\u00ec \u0111\u00e3 c\u00f3 s\u1eb5n.",
            "Kh\u00f4ng t\u00ecm th\u1ea5y nick b\u1ea1n v\u1eeba nh\u1eadp"};
        for (int i = 0; i < typed.length; i++) {
            // The first left key opens the search dialog, and the second submits it.
            Steps.key(Display.SOFT_LEFT);
            assertSame(AppController.searchScreen, Display.getDialog());
            AppController.searchScreen.input.setText(typed[i]);
            Steps.key(Display.SOFT_LEFT);
            if (i == 1) { // the list is reloaded behind the message, which stays until its OK
                assertTrue(Emulator.waitFor(() -> AppController.friendScreen.items.size() == 3));
            }
            Steps.expect(told[i]);
        }
        // The server's account for "an" must now hold three friends, matching the list.
        assertEquals(3, ((Collection<?>) field("an", "friends")).size());

        // delete dung: its row, then "Xóa bạn"
        AppController.friendScreen.selectedIndex = 2;
        // keyPressed takes raw key codes, so the FIRE game action is first mapped to the canvas's
        // key code.
        Steps.key(AppController.gameCanvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        Steps.key(Display.SOFT_LEFT);
        assertTrue(Emulator.waitFor(() -> AppController.friendScreen.items.size() == 2));
        Steps.expect("X\u00f3a b\u1ea1n th\u00e0nh c\u00f4ng.");

        // too many friends
        @SuppressWarnings("unchecked")
        final Collection<Integer> friends = (Collection<Integer>) field("an", "friends");
        // Fifty ids, 5000 to 5049, are added straight into the server's collection to reach the
        // too-many-friends refusal. They are removed at the end so later tests see the old list.
        for (int id = 5000; id < 5050; id++) {
            friends.add(id);
        }
        Steps.key(Display.SOFT_LEFT);
        AppController.searchScreen.input.setText("dung");
        Steps.key(Display.SOFT_LEFT);
        Steps.expect("Kh\u00f4ng th\u1ec3 th\u00eam v\u00ec b\u1ea1n \u0111\u00e3 c\u00f3 qu\u00e1 nhi\u1ec1u b\u1ea1n.");
        friends.removeIf(id -> id >= 5000);
    }

    @Test
    public void transferMoneyAfterTheConfirmation() throws Exception {
        // Row 4 of the shared menu starts a transfer. It asks for the recipient, then the amount,
        // prefilled with 1000, then a yes/no question.
        Steps.menu(4);
        dialog("Chuy\u1ec3n cho:");
        enter("binh");
        dialog("S\u1ed1 ti\u1ec1n:");
        assertEquals("1000", AppController.amountScreen.textField.getText());
        enter("2500");
        final String question = "Chuy\u1ec3n cho: binh. S\u1ed1 ti\u1ec1n: 2500.";
        assertEquals(question, Steps.shown());
        Steps.key(Display.SOFT_RIGHT); // Không: the amount again
        dialog("S\u1ed1 ti\u1ec1n:");
        assertEquals("2500", AppController.amountScreen.textField.getText());
        enter(""); // emptied, no number: no transfer is put up
        assertNull(Display.getDialog());
        Steps.menu(4);
        enter("binh");
        enter("2500");
        assertEquals(question, Steps.shown());
        // Both balances are read from the server before confirming, so each side of the transfer
        // can be checked.
        final long before = (Long) field("an", "coins");
        final long binh = (Long) field("binh", "coins");
        Steps.key(Display.SOFT_LEFT); // Có
        Steps.expect("\u0110\u00e3 chuy\u1ec3n 2500 cho binh.");
        assertEquals(before - 2500, AppController.getInstance().coins);
        // The client's balance must also equal the server's, not only its own earlier value minus
        // 2500.
        assertEquals(field("an", "coins"), AppController.getInstance().coins);
        // field returns a boxed Long, which must equal the boxed sum.
        assertEquals(binh + 2500, field("binh", "coins"));
    }

    @Test
    public void feedbackEmptyClosesElseIsSentWithTheDeviceInfo() throws Exception {
        // The server's static feedback list is read once and then polled, since the entry may
        // arrive after the thanks is shown.
        final List<?> feedback = (List<?>) field(Class.forName("GameServer"), "feedback");
        Steps.menu(0);
        dialog("G\u00f3p \u00fd:");
        // An empty entry closes the prompt, and nothing is sent.
        enter("");
        assertNull(Display.getDialog());
        Steps.menu(0);
        enter("Hay l\u1eafm");
        Steps.expect("C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 g\u00f3p \u00fd!");
        assertTrue(Emulator.waitFor(() -> feedback.size() == 1));
        // The stored entry is the typed text with Display.getInfo() appended in parentheses, with
        // no space between them.
        assertEquals("Hay l\u1eafm(" + Display.getInfo() + ")", feedback.get(0));
    }

    @Test
    public void giftInviteEmotionsAndCallSupport() throws Exception {
        // The gift message must begin with this text and end with the server's info URL on the
        // HTTP port.
        Steps.menu(2); // gift: the stand-in's invitation, shown
        Steps.expect("an m\u1eddi b\u1ea1n ch\u01a1i Caro, Ti\u1ebfn L\u00ean, C\u1edd t\u01b0\u1edbng, Ph\u1ecfm: "
                + "http://127.0.0.1:" + Emulator.httpPort + "/info");

        // The list is cleared so that the invite is the request at index 0.
        requests.clear();
        Steps.menu(3); // invite by SMS
        // The invite is an sms: platform request whose body ends with AppController.getInfoUrl().
        final String invite = "sms:?body=M\u1eddi b\u1ea1n ch\u01a1i game c\u00f9ng m\u00ecnh: " + AppController.getInfoUrl();
        assertEquals(invite, requests.get(0));
        noSms = true; // no SMS handler: the invite form
        Steps.menu(3);
        final javax.microedition.lcdui.Display lcd = javax.microedition.lcdui.Display.getDisplay(AppController.midlet);
        // When SMS fails, the client falls back to its own LCDUI form, which replaces the game
        // canvas.
        assertTrue(Emulator.waitFor(() -> lcd.getCurrent() instanceof SmsForm));
        noSms = false;
        final javax.microedition.lcdui.Displayable form = lcd.getCurrent(); // its "Trở về"
        // The form's commands and listener are reached by reflection, and its first command is
        // fired as a key press would fire it.
        final Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        final Method listener = commands.getDeclaringClass().getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        ((javax.microedition.lcdui.CommandListener) listener.invoke(form)).commandAction(
                (javax.microedition.lcdui.Command) ((Vector<?>) commands.invoke(form)).get(0), form);
        // Firing that command must give the display back to the game canvas.
        assertTrue(Emulator.waitFor(() -> lcd.getCurrent() == AppController.gameCanvas));

        Steps.menu(5); // emotions
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.chatScreen));
        // The emotions row leaves the chat screen up, so home() is called again before the next
        // menu use.
        home();

        Steps.menu(1); // call support
        // The last request is checked because earlier requests remain in the list.
        assertEquals("tel:1900", requests.lastElement());
    }

    @Test
    public void noticesStatusConfirmationsDownloadsAndMoney() throws Exception {
        // Each push below is framed the way its command is read. This one must show a message box,
        // and the next must set the home screen's status line.
        push(30, "B\u1ea3o tr\u00ec l\u00fac 23h");
        Steps.expect("B\u1ea3o tr\u00ec l\u00fac 23h");
        push(33, "Ch\u00e0o an!");
        assertTrue(Emulator.waitFor(() -> "Ch\u00e0o an!".equals(AppController.homeScreen.status)));

        // Three bytes and two strings must show a question whose left key reads OK. The right key
        // then closes it, with no further dialog.
        push(39, (byte) 2, (byte) 1, (byte) 1, "x", "\u0110\u1ed3ng \u00fd?");
        assertTrue(Emulator.waitFor(() -> Steps.shown().equals("\u0110\u1ed3ng \u00fd?")));
        assertEquals("OK", Display.getDialog().leftLabel());
        Steps.key(Display.SOFT_RIGHT);
        assertNull(Display.getDialog());

        // The list is cleared so that the download URL can be checked as the newest request.
        requests.clear();
        push(38, "B\u1ea3n m\u1edbi", "http://127.0.0.1/new.jad");
        assertTrue(Emulator.waitFor(() -> Steps.shown().equals("B\u1ea3n m\u1edbi")));
        assertEquals("\u0110\u00f3ng", Display.getDialog().rightLabel());
        // The right key only closes the offer and leaves home current, so the same offer is pushed
        // again to try the left key.
        Steps.key(Display.SOFT_RIGHT);
        assertNull(Display.getDialog());
        assertSame(AppController.homeScreen, Display.getCurrentScreen());
        push(38, "B\u1ea3n m\u1edbi", "http://127.0.0.1/new.jad");
        assertTrue(Emulator.waitFor(() -> Steps.shown().equals("B\u1ea3n m\u1edbi")));
        assertEquals("T\u1ea3i", Display.getDialog().leftLabel());
        Steps.key(Display.SOFT_LEFT);
        assertEquals("http://127.0.0.1/new.jad", requests.lastElement());

        // After this push the client's balance must be exactly the long sent, 20000, and the text
        // must be shown.
        push(37, 20000L, "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 10000.");
        Steps.expect("B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 10000.");
        assertEquals(20000L, AppController.getInstance().coins);
    }

    @Test
    public void topUpBySmsAndItsFailure() throws Exception {
        // nothing in MIDlet-1 opens the offer (no caller, no server message): opened as one would
        new TopUpDialog("N\u1ea1p 5000 \u0111?", "NAP an", "8355").open();
        // The offer's left key sends the SMS. SENT's size is saved first, so the one new message
        // can be waited for.
        assertEquals("N\u1ea1p", Display.getDialog().leftLabel());
        final int sent = org.microemu.cldc.sms.Connection.SENT.size();
        Steps.key(Display.SOFT_LEFT);
        assertTrue(Emulator.waitFor(() -> org.microemu.cldc.sms.Connection.SENT.size() == sent + 1));
        assertEquals("sms://8355", ((String[]) org.microemu.cldc.sms.Connection.SENT.lastElement())[0]);

        // The gateway port is saved and restored in finally, so later tests send through the
        // working gateway again.
        final String gateway = System.getProperty("sms.gateway.port");
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort())); // the SMS goes nowhere
        try {
            new TopUpDialog("N\u1ea1p 5000 \u0111?", "NAP an", "8355").open();
            Steps.key(Display.SOFT_LEFT);
            Steps.expect("Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn n\u1ea1p ti\u1ec1n.");
        } finally {
            System.setProperty("sms.gateway.port", gateway);
        }
    }
}
