/*
 * Logs in as an once. Each case starts from the home screen with every dialog closed, and
 * afterwards whatever it left is painted onto an offscreen 240x320 image, so drawing errors fail
 * the case. Server-side state is read and changed through reflection on the GameServer class: its
 * account objects, static methods found by name and argument count, and sendTo to push a message
 * to the phone. The cases open home-menu rows by position after checking each row's label.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dispatch.ClassInitGuard;
import app.dispatch.Emulator;
import game.ui.ImageStore;

/** The eight entries of the home menu; and the images kept in RMS, money updates, a changed password and clearing the record stores. */
public class HomeMenuTest {

    @BeforeClass
    public static void logIn() throws Exception {
        Steps.start();
        Steps.logIn("an", "123456");
    }

    /** Each case starts on the home screen with no dialog open. */
    @Before
    public void home() throws Exception {
        // Closes dialogs one at a time until none is left, since a case may leave more than one
        // open.
        while (Display.getDialog() != null) {
            Display.closeCurrent();
        }
        AppController.showHomeScreen(-1);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.homeScreen));
    }

    /** What each case leaves on the screen draws. */
    @After
    public void paint() {
        // An offscreen image gives a real Graphics without touching the display; the dialog is
        // painted over the screen, as on the phone.
        final Graphics g = Image.createImage(240, 320).getGraphics();
        Display.getCurrentScreen().paint(g);
        if (Display.getDialog() != null) {
            Display.getDialog().paint(g);
        }
    }

    /** The labels of the home menu rows, in their order. */
    private static final String[] LABELS = {"B\u1ea3n th\u00e2n", "B\u1ea1n b\u00e8", "Tr\u00f2 ch\u01a1i",
        "Tin nh\u1eafn", "Q.L\u00fd win", "C\u1eeda h\u00e0ng", "C\u1ea5u h\u00ecnh", "X\u1ebfp h\u1ea1ng"};

    /** Chooses the home menu row at this position, the row of its label. */
    private static void open(final int row) {
        // Checks the row count and the label at that position, so a reordered menu fails here
        // instead of opening the wrong entry.
        assertEquals(8, AppController.homeScreen.items.size());
        assertEquals(LABELS[row], AppController.homeScreen.rowText(row));
        AppController.homeScreen.selectedIndex = row;
        Steps.key(Display.SOFT_LEFT);
    }

    /** A field of the stand-in's account of the nick. */
    private static Field server(final String field) throws Exception {
        // The nested class is reached by its binary name; setAccessible also allows fields that
        // are not public.
        final Field f = Class.forName("GameServer$Account").getDeclaredField(field);
        f.setAccessible(true);
        return f;
    }

    /**
     * Reads the field from the account object that the static account method returns for this
     * nick.
     */
    private static Object server(final String nick, final String field) throws Exception {
        return server(field).get(call("account", nick));
    }

    /** Calls a static method of the stand-in. */
    private static Object call(final String name, final Object... args) throws Exception {
        for (final Method m : Class.forName("GameServer").getDeclaredMethods()) {
            // The first declared method with this name and argument count is used; the argument
            // types are left to invoke.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Has the stand-in send a message to the nick's phone. */
    private static void push(final String nick, final int command, final Object payload) throws Exception {
        // sendTo receives the nick's account object, the command and the payload as given.
        call("sendTo", call("account", nick), command, payload);
    }

    @Test
    public void friendsListsTheFriendsTheServerKeeps() throws Exception {
        open(1);
        // Waits for the friend list from the server: two entries, binh and then cuong.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.friendScreen
                && AppController.friendScreen.items.size() == 2));
        assertEquals("binh", ((Friend) AppController.friendScreen.items.elementAt(0)).name);
        assertEquals("cuong", ((Friend) AppController.friendScreen.items.elementAt(1)).name);
        assertNull(Display.getDialog());
    }

    @Test
    public void gamesOpensTheGameMenu() throws Exception {
        open(2);
        assertSame(AppController.gameMenuScreen, Display.getCurrentScreen());
        final String[] games = {"Ti\u1ebfn L\u00ean", "Ph\u1ecfm", "Ca r\u00f4", "C\u1edd T\u01b0\u1edbng", "Game kh\u00e1c"};
        assertEquals(games.length, AppController.gameMenuScreen.items.size());
        for (int i = 0; i < games.length; i++) {
            assertEquals(games[i], AppController.gameMenuScreen.rowText(i));
        }
    }

    @Test
    public void selfShowsTheOwnInfo() throws Exception {
        open(0);
        // The self entry answers with a UserInfoDialog whose money line must match the coins field
        // of the server's account.
        assertTrue(Emulator.waitFor(() -> Display.getDialog() instanceof UserInfoDialog));
        final UserInfoDialog info = (UserInfoDialog) Display.getDialog();
        assertEquals("an", info.nickName);
        assertEquals("T\u00ean: Nguy\u1ec5n V\u0103n An", info.fullName);
        assertEquals("Ti\u1ec1n: " + server("an", "coins"), info.money);
        assertTrue(info.level.startsWith("X\u1ebfp h\u1ea1ng: "));
        Steps.key(Display.SOFT_RIGHT);
        assertNull(Display.getDialog());
    }

    @Test
    public void messagesOpensTheInbox() throws Exception {
        open(3);
        assertSame(AppController.inboxScreen, Display.getCurrentScreen());
        assertEquals("Tin nh\u1eafn", AppController.inboxScreen.title);
    }

    @Test
    public void accountShowsTheServersRows() throws Exception {
        open(4);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.panelListScreen));
        assertEquals("Nick: an", AppController.panelListScreen.rowText(0));
        assertEquals("T\u00e0i kho\u1ea3n: " + server("an", "coins"), AppController.panelListScreen.rowText(1));
        assertNull(Display.getDialog());
    }

    @Test
    public void shopSellsAnAvatarAndImagesAreKept() throws Exception {
        open(5);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.shopScreen));
        assertEquals(6, AppController.shopScreen.items.size());
        assertEquals("M\u00e8o: 1000", AppController.shopScreen.rowText(0));
        // Buying the item in row 1 costs 2000. Both the phone and the server must show the new
        // balance, and avatarId becomes 2.
        final long coins = AppController.getInstance().coins;
        AppController.shopScreen.selectedIndex = 1;
        Steps.key(Display.SOFT_LEFT);
        Steps.expect("\u0110\u00e3 mua th\u00e0nh c\u00f4ng Avatar");
        assertEquals(coins - 2000, AppController.getInstance().coins);
        assertEquals(server("an", "coins"), AppController.getInstance().coins);
        assertEquals(2, AppController.getInstance().avatarId);

        // The first access returns the default avatar at once; the real image is fetched in the
        // background and must replace it within the wait.
        assertSame(ImageCache.defaultAvatar, ImageCache.getAvatar((short) 2).image);
        assertTrue(Emulator.waitFor(() -> ImageCache.getAvatar((short) 2).image != ImageCache.defaultAvatar));
        ImageCache.getItemImage(4);
        // Both images are then kept in RMS under a prefix plus the id: av2 for avatar 2 and as4
        // for item 4.
        assertTrue(Emulator.waitFor(() -> ImageStore.load("av2") != null && ImageStore.load("as4") != null));
    }

    @Test
    public void settingsSwitchVibration() throws Exception {
        open(6);
        final View settings = Display.getCurrentScreen();
        assertTrue(settings instanceof SettingsScreen);
        // Each left soft key toggles vibration. vibrateAlert must leave the vibration counter at 0
        // when vibration is off, and raise it when vibration is on.
        assertEquals("Rung: B\u1eadt", settings.rowText(0));
        Steps.key(Display.SOFT_LEFT);
        assertEquals("Rung: T\u1eaft", settings.rowText(0));
        AppController.gameCanvas.vibration = 0;
        AppController.vibrateAlert();
        assertEquals(0, AppController.gameCanvas.vibration);
        Steps.key(Display.SOFT_LEFT);
        AppController.vibrateAlert();
        assertTrue(AppController.gameCanvas.vibration > 0);
    }

    @Test
    public void rankingListsAndPagesByGame() throws Exception {
        open(7);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.chatScreen
                && AppController.chatScreen.items.size() > 1));
        assertEquals("X\u1ebfp h\u1ea1ng Caro", AppController.chatScreen.rowText(0));
        assertEquals("1. an 4 \u0111i\u1ec3m", AppController.chatScreen.rowText(1));
        // A RIGHT game action with key code 0 pages to the next game's ranking.
        AppController.chatScreen.keyPressed(0, Canvas.RIGHT);
        assertTrue(Emulator.waitFor(() -> AppController.chatScreen.rowText(0).equals("X\u1ebfp h\u1ea1ng C\u1edd t\u01b0\u1edbng")));
        assertNull(Display.getDialog());
    }

    @Test
    public void serverChangesPasswordMoneyAndClearsRecords() throws Exception {
        // Calls the server's sms method with a number and a text; the phone must then report the
        // password change.
        call("sms", "8155", "MK an");
        Steps.expect("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");

        // the server's money for the nick changes, and it tells the phone
        server("coins").setLong(call("account", "an"), 60000L);
        // out returns a writer object; its l and utf methods are called by reflection to append
        // the long 60000 and a string.
        final Object coins = call("out");
        for (final Object[] field : new Object[][] {{"l", long.class, 60000L}, {"utf", String.class, "Th\u01b0\u1edfng"}}) {
            final Method m = coins.getClass().getDeclaredMethod((String) field[0], (Class<?>) field[1]);
            m.setAccessible(true);
            m.invoke(coins, field[2]);
        }
        push("an", 37, coins);
        Steps.expect("Th\u01b0\u1edfng");
        // The phone takes the balance from the message, whatever value it held before.
        assertEquals(60000L, AppController.getInstance().coins);

        // Saving a preference makes sure at least one record store exists before the clear.
        Preferences.save("nick", "an");
        assertTrue(ClassInitGuard.listRecords(60, 0).length > 0);
        // Command 44 with a null payload must remove every record store; listRecords(60, 0) is
        // polled until it is empty.
        push("an", 44, null);
        assertTrue(Emulator.waitFor(() -> ClassInitGuard.listRecords(60, 0).length == 0));
    }
}
