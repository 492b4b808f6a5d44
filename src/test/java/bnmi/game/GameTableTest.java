/*
 * Drives the game screens of the running MIDlet as an, while a raw socket plays binh against the
 * same server. binh writes framed requests (a command byte, an int length, the payload), and a
 * daemon thread reads every reply and keeps only the last DEAL payload. The cases run in name
 * order and share state: each starts from the screen and table the previous one left. Reordering
 * them, or running one alone, breaks them. The helpers choose rows by text prefix, open the table
 * menu and wait for exact table rows.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import javax.microedition.lcdui.Canvas;

import app.dispatch.Emulator;

/** The games of MIDlet-1: rooms, tables, seats, ready, kick, Caro, Ti\u1ebfn L\u00ean and Ph\u1ecfm games with "binh" on a second phone, scores, leaving. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTableTest {

    /** The second phone: a socket speaking the protocol, logged in as "binh"; the last hand dealt to him (DEAL). */
    static Socket binh;
    /**
     * volatile because the drain thread writes it while the test methods poll it.
     */
    static volatile byte[] dealt;

    @BeforeClass
    public static void logIn() throws Exception {
        // Reuses SocialTest's login, so the emulator and the server are already running when binh
        // connects.
        SocialTest.logIn(); // MIDlet-1 logged in as "an"; the platform's requests are kept
        binh = new Socket("127.0.0.1", Emulator.gamePort);
        final DataInputStream in = new DataInputStream(binh.getInputStream());
        // Reads replies forever so that binh's socket input never backs up; any read error, such
        // as the socket closing, ends the thread silently.
        final Thread drain = new Thread(() -> {
            try {
                while (true) {
                    // Each reply frame is one command byte, a 4-byte length, then that many
                    // payload bytes; 75 is the DEAL named above.
                    final int command = in.readByte();
                    final byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    if (command == 75) {
                        dealt = payload;
                    }
                }
            } catch (final Exception e) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        // Sends command 1 with nick, password and version, the login the class comment describes.
        binh(1, "binh", "123456", "1.0.0");
    }

    /** Sends a request from binh's phone: Integer, Byte, Boolean and String fields. */
    static void binh(final int command, final Object... fields) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bytes);
        for (final Object f : fields) {
            // The field type decides the encoding: a 4-byte int, one byte, a boolean byte, or a
            // modified-UTF string with a 2-byte length. Anything else is cast to String. For
            // example, binh(20, (byte) 1, (byte) 1, false) sends a 3-byte payload, and binh(24)
            // sends an empty one.
            if (f instanceof Integer) d.writeInt((Integer) f);
            else if (f instanceof Byte) d.writeByte((Byte) f);
            else if (f instanceof Boolean) d.writeBoolean((Boolean) f);
            else d.writeUTF((String) f);
        }
        final DataOutputStream out = new DataOutputStream(binh.getOutputStream());
        out.writeByte(command);
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
        out.flush();
        // The 150 ms pause gives the server time to act before the next step; the assertions that
        // follow still poll.
        Thread.sleep(150);
    }

    /** Chooses the row of the current screen (or of the open menu) whose text starts so. */
    static void choose(final String text) throws Exception {
        // Waits for the row to appear before selecting it, since screens fill asynchronously.
        assertTrue("no row " + text, Emulator.waitFor(() -> row(text) >= 0));
        // An open dialog, such as the table menu, takes precedence over the screen beneath it.
        final View view = Display.getDialog() != null ? Display.getDialog() : Display.getCurrentScreen();
        view.selectedIndex = row(text);
        Steps.key(Display.SOFT_LEFT);
    }

    static int row(final String text) {
        final View view = Display.getDialog() != null ? Display.getDialog() : Display.getCurrentScreen();
        for (int i = 0; view != null && i < view.items.size(); i++) {
            // Prefix match, so an empty text matches the first row, which openGame relies on.
            if (view.rowText(i).startsWith(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the table menu and runs its entry. */
    static void menu(final String entry) throws Exception {
        // The menu opens only from the table screen, so callers must already be seated.
        assertSame(RoomState.getInstance(), Display.getCurrentScreen());
        Steps.key(Display.SOFT_LEFT);
        choose(entry);
    }

    /** Waits until the table shows these rows. */
    static void table(final String... rows) throws Exception {
        assertTrue("table shows " + RoomState.getInstance().items, Emulator.waitFor(() -> {
            final RoomState t = RoomState.getInstance();
            // Screen, row count and every row text must match exactly. A row missing its ready
            // mark keeps the wait going until the ten-second limit fails the assertion.
            if (Display.getCurrentScreen() != t || t.items.size() != rows.length) {
                return false;
            }
            for (int i = 0; i < rows.length; i++) {
                if (!t.rowText(i).equals(rows[i])) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** Opens a game of the game menu, then its room, and waits for the tables. */
    static void openGame(final String game, final int id) throws Exception {
        // Dialogs left by earlier cases are closed first, so that choose finds rows on the game
        // menu itself.
        while (Display.getDialog() != null) {
            Display.closeCurrent();
        }
        AppController.showGameMenu(1);
        choose(game);
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.roomListScreen
                && AppController.roomListScreen.items.size() == 1 && Display.getDialog() == null));
        // Each game has a single room whose id the caller gives: 3, 7, 5 and 1 in these cases.
        assertEquals(id, ((RoomEntry) AppController.roomListScreen.items.elementAt(0)).id);
        choose("");
        // The six rows are the room's tables.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.getRoomScreen()
                && AppController.getRoomScreen().items.size() == 6 && Display.getDialog() == null));
    }

    /**
     * OWNER appends both the owner mark and the ready mark, READY only the ready mark; rows are
     * compared exactly, so the suffixes must match the table screen's text.
     */
    static final String OWNER = " (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng", READY = " - s\u1eb5n s\u00e0ng";

    @Test
    public void a_eachGameListsItsRoomAndTables() throws Exception {
        openGame("Ti\u1ebfn L\u00ean", 3);
        openGame("Ph\u1ecfm", 7);
        openGame("C\u1edd T\u01b0\u1edbng", 5);
        openGame("Ca r\u00f4", 1);
        // Ends in the Caro room used by the later cases. The first table shows its stake, 1000,
        // and 0 players.
        assertEquals("B\u00e0n 1 - 1000 (0)", AppController.getRoomScreen().rowText(0));
    }

    @Test
    public void b_seatsReadyLeaveOwnerAndKick() throws Exception {
        // binh sits at room 1, table 1 first and not ready, so he is the owner before an joins.
        binh(20, (byte) 1, (byte) 1, false);
        choose("B\u00e0n 1");
        table("binh" + OWNER, "an");
        menu("S\u1eb5n s\u00e0ng");
        table("binh" + OWNER, "an" + READY);
        menu("Ch\u01b0a s\u1eb5n s\u00e0ng");
        table("binh" + OWNER, "an");

        // binh leaves: an owns the table; binh comes back
        binh(24);
        table("an (ch\u1ee7 b\u00e0n)");
        binh(20, (byte) 1, (byte) 1, false);
        table("an" + OWNER, "binh");
        // Command 80 with 1 and then 0 sets and clears binh's ready mark, as seen on an's screen.
        binh(80, (byte) 1, (byte) 1, (byte) 1);
        table("an" + OWNER, "binh" + READY);
        binh(80, (byte) 1, (byte) 1, (byte) 0);
        table("an" + OWNER, "binh");

        // an leaves through the table list, binh owns it and kicks an when he sits again
        menu("Danh s\u00e1ch b\u00e0n");
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.getRoomScreen()
                && "B\u00e0n 1 - 1000 (1)".equals(AppController.getRoomScreen().rowText(0))));
        choose("B\u00e0n 1");
        table("binh" + OWNER, "an");
        // Command 82 kicks by int id; an gets the kick notice and is back on the room screen.
        binh(82, (byte) 1, (byte) 1, AppController.getInstance().id);
        Steps.expect("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n");
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.getRoomScreen()
                && "B\u00e0n 1 - 1000 (1)".equals(AppController.getRoomScreen().rowText(0))));
    }

    @Test
    public void c_ownerStartsMovesWinsAndScoresShow() throws Exception {
        // binh leaves first, so an is alone and the owner when he sits down.
        binh(24);
        choose("B\u00e0n 1");
        table("an" + OWNER);
        // binh sits already ready this time.
        binh(20, (byte) 1, (byte) 1, true);
        table("an" + OWNER, "binh" + READY);
        // Coins and score are taken before the game, so the win can be checked as +1000 and +3.
        final long coins = AppController.getInstance().coins;
        final int score = AppController.getInstance().getScore();
        menu("B\u1eaft \u0111\u1ea7u");
        final Board board = Board.getInstance();
        assertTrue(Emulator.waitFor(() -> board.active && board.turn == AppController.getInstance().id));
        assertSame(board, Display.getCurrentScreen());
        // an marks (x, 0) with the board's keys: fire, then the cursor goes right
        for (byte x = 0; x < 5; x++) {
            final byte mx = x;
            Steps.key(AppController.gameCanvas.getKeyCode(Canvas.FIRE));
            if (x == 4) {
                break;
            }
            // Waits until the board records an's mark at this column and the turn has passed to
            // binh.
            assertTrue(Emulator.waitFor(() -> board.lastMove[1] == mx && board.turn != AppController.getInstance().id));
            assertEquals(1, board.cells[x][0]);
            // binh answers with command 83 at column x; the wait below sees his mark land and the
            // turn come back to an.
            binh(83, (byte) 1, (byte) 1, (byte) 2, x, (byte) 1, x, (byte) 1, (byte) 0);
            assertTrue(Emulator.waitFor(() -> board.lastMove[2] == 1 && board.turn == AppController.getInstance().id));
            Steps.key(AppController.gameCanvas.getKeyCode(Canvas.RIGHT));
        }
        // The fifth mark ends the game on the server side, and the results screen then comes up
        // without further input.
        assertTrue(Emulator.waitFor(() -> !board.active && Display.getCurrentScreen() == GameLauncher.getRoomScreen2()));
        final ListScreen results = GameLauncher.getRoomScreen2();
        assertEquals(2, results.items.size());
        assertTrue(results.rowText(0).startsWith("binh: "));
        assertEquals("an: +3", results.rowText(1));
        Steps.expect("an th\u1eafng.");
        assertEquals(coins + 1000, AppController.getInstance().coins);
        assertEquals(score + 3, AppController.getInstance().getScore());
        // No player's score may go negative after the game.
        for (final Object p : RoomState.getInstance().players) {
            assertTrue(((Player) p).getScore() >= 0);
        }
        // The right soft key closes the results and returns to the table, where neither player is
        // ready any more.
        Steps.key(Display.SOFT_RIGHT);
        table("an (ch\u1ee7 b\u00e0n)", "binh");
    }

    @Test
    public void d_leavingTheTableAndTheRoom() throws Exception {
        // an leaves through the table list; the room row counts only binh.
        menu("Danh s\u00e1ch b\u00e0n");
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.getRoomScreen()
                && "B\u00e0n 1 - 1000 (1)".equals(AppController.getRoomScreen().rowText(0))));
        // the room is left for the home screen
        Steps.key(Display.SOFT_RIGHT);
        assertSame(AppController.homeScreen, Display.getCurrentScreen());
    }

    @Test
    public void e_otherGamesOpensTheInfoUrl() throws Exception {
        AppController.showGameMenu(1);
        choose("Game kh\u00e1c");
        // The choice is checked through the last platform request SocialTest recorded, which must
        // equal the info URL.
        assertEquals(AppController.getInfoUrl(), SocialTest.requests.lastElement());
    }

    /** an owns the table, binh sits ready; an starts and the card table shows an's hand. */
    static CardTable startCards(final String game, final int id, final int cards) throws Exception {
        // Both players sit at table 1 of the room with this id, and binh's room byte is the same
        // id.
        openGame(game, id);
        choose("B\u00e0n 1");
        table("an" + OWNER);
        binh(20, (byte) id, (byte) 1, true);
        table("an" + OWNER, "binh" + READY);
        menu("B\u1eaft \u0111\u1ea7u");
        final CardTable t = CardTable.getInstance();
        // cards is the size of the hand dealt to an: 13 in one game, 10 in the other.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == t && t.hand.length == cards));
        return t;
    }

    /** an plays each card alone, binh passes each time: an goes out first and takes binh's stake. */
    @Test
    public void f_tienLenHandPlayedToItsEnd() throws Exception {
        final long coins = AppController.getInstance().coins;
        final CardTable t = startCards("Ti\u1ebfn L\u00ean", 3, 13);
        final int an = AppController.getInstance().id;
        // If binh holds the turn, he opens with one card, so every loop round begins on an's turn.
        if (t.turn != an) {
            binh(84, (byte) 3, (byte) 1, (byte) 1, (byte) 0); // binh holds the 3 of spades
        }
        // left is the size of an's hand after each play; FIRE and then the right soft key play one
        // card. Until an's last card, binh passes with command 85 once an's single card is on the
        // table.
        for (int left = 12; left >= 0; left--) {
            assertTrue(Emulator.waitFor(() -> t.turn == an));
            Steps.key(AppController.gameCanvas.getKeyCode(Canvas.FIRE));
            Steps.key(Display.SOFT_RIGHT);
            assertEquals(left, t.hand.length);
            if (left > 0) {
                assertTrue(Emulator.waitFor(() -> t.turn != an && t.onTable.length == 1));
                binh(85, (byte) 3, (byte) 1);
            }
        }
        // an goes out first. The whole results list, places and stakes, is then compared through
        // its toString.
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == GameLauncher.getRoomScreen2() && !t.active));
        Steps.expect("an v\u1ec1 nh\u1ea5t. B\u1ea1n +1000");
        assertEquals(coins + 1000, AppController.getInstance().coins);
        assertEquals("[an v\u1ec1 th\u1ee9 1, binh v\u1ec1 th\u1ee9 2, an: Nh\u1ea5t, +1000, binh: Thua -1000]",
            GameLauncher.getRoomScreen2().items.toString());
        Steps.key(Display.SOFT_RIGHT);
        table("an" + OWNER, "binh");
    }

    /** Four turns each: an discards (after drawing but the first time), binh draws and discards his first card. */
    @Test
    public void g_phomDealtDrawnDiscardedAndEnded() throws Exception {
        final long coins = AppController.getInstance().coins;
        final CardTable t = startCards("Ph\u1ecfm", 7, 10);
        // Each round an plays down to 9 cards; from the second round on he first draws back to 10
        // with the right soft key. binh then sends 85 and plays byte 5 of the DEAL that follows
        // with command 84.
        for (int turn = 0; turn < 4; turn++) {
            if (turn > 0) {
                assertTrue(Emulator.waitFor(() -> t.turn == AppController.getInstance().id));
                Steps.key(Display.SOFT_RIGHT);
                assertTrue(Emulator.waitFor(() -> t.hand.length == 10 && t.drawn));
            }
            Steps.key(AppController.gameCanvas.getKeyCode(Canvas.FIRE));
            Steps.key(Display.SOFT_RIGHT);
            assertEquals(9, t.hand.length);
            assertTrue(Emulator.waitFor(() -> t.turn != AppController.getInstance().id));
            // Cleared before binh's request, so the wait below sees only the reply to it.
            dealt = null;
            binh(85, (byte) 7, (byte) 1);
            assertTrue(Emulator.waitFor(() -> dealt != null));
            binh(84, (byte) 7, (byte) 1, (byte) 1, dealt[5]);
        }
        // The game ends on its own after four rounds each. The winner varies, so only the win
        // notice and a change of 1000 either way are checked.
        assertTrue(Emulator.waitFor(() -> !t.active && Steps.shown().contains(" th\u1eafng v\u1edbi ")));
        assertEquals(1000, Math.abs(AppController.getInstance().coins - coins));
        Steps.key(Display.SOFT_LEFT);
        table("an" + OWNER, "binh");
    }

    @Test
    public void i_anAcceptedInvitationOpensTheTable() throws Exception {
        // This case runs after g: binh leaves, and an returns to the room list.
        binh(24);
        menu("Danh s\u00e1ch b\u00e0n"); // an leaves the table
        assertTrue(Emulator.waitFor(() -> Display.getCurrentScreen() == AppController.getRoomScreen()));
        // binh opens table 3 of room 1 alone, then invites an by id with command 22.
        binh(20, (byte) 1, (byte) 3, false);
        AppController.showHomeScreen(-1);
        Session.getCurrent().currentHandler = null; // no game opened yet, as right after login
        binh(22, AppController.getInstance().id);
        Steps.expect("binh m\u1eddi b\u1ea1n v\u00e0o B\u00e0n 3 ph\u00f2ng Caro. \u0110\u1ed3ng \u00fd?");
        // After the invitation notice, an ends up seated at binh's table, with binh as owner.
        table("binh" + OWNER, "an");
        // binh leaves the table again at the end.
        binh(24);
    }
}
