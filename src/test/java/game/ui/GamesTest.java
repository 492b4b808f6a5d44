/*
 * Plays the client's games against GameServer with two players. an is logged in once through
 * HomeMenuTest.logIn and driven by emulated keys. binh is a second login on a plain socket and
 * sends protocol messages built by send. sitDown walks from the main menu through the game list,
 * lobby and room list to a table; choose fires a popup action by its label; players and shows
 * compare the table's player list as text. All tests share the one logged-in emulator, so each
 * must leave an where the next sitDown can reach the main menu.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import app.dispatch.Emulator;

/** Games of MIDlet-2 at a table of the stand-in: "an" on the emulator, "binh" on a raw socket. */
public class GamesTest {

    @BeforeClass
    public static void logIn() throws Exception {
        HomeMenuTest.logIn();
    }

    /** binh logged in on a socket of its own. */
    static DataOutputStream binh() throws Exception {
        // Each call opens a new connection, so every test gets its own binh session. Command 1
        // carries nick, password and version, the same login payload that HomeMenuTest builds by
        // hand.
        final Socket s = new Socket("127.0.0.1", Emulator.gamePort);
        final DataOutputStream out = new DataOutputStream(s.getOutputStream());
        send(out, 1, "binh", "123456", "1.0");
        return out;
    }

    /** Sends a message whose payload is the given UTF strings, Bytes, Integers and Booleans. */
    static void send(final DataOutputStream out, final int command, final Object... fields) throws Exception {
        // The payload is built in its own buffer so its size is known before HomeMenuTest.send
        // writes the command byte and the length prefix.
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final DataOutputStream p = new DataOutputStream(b);
        for (final Object f : fields) {
            if (f instanceof String) {
                p.writeUTF((String) f);
            } else if (f instanceof Byte) {
                // Byte arguments, written with a (byte) cast at the call sites, take one byte
                // each; that is how game and table ids go out.
                p.writeByte((Byte) f);
            } else if (f instanceof Boolean) {
                p.writeBoolean((Boolean) f);
            } else {
                // Any argument that is not a String, Byte or Boolean is cast to Integer, so a
                // Short or Long here throws ClassCastException. writeInt gives four big-endian
                // bytes, as used for account ids.
                p.writeInt((Integer) f);
            }
        }
        HomeMenuTest.send(out, command, b);
    }

    /** From the main menu opens the game at the index of the game menu, its first room and the table at row. */
    static void sitDown(final int game, final int row) throws Exception {
        // Entry 2 of the main menu is the game list.
        HomeMenuTest.open(2);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ServerScreen));
        // Setting selectedIndex directly skips key navigation; the FIRE that follows acts on that
        // row.
        DisplayManager.screen.selectedIndex = game;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof LobbyScreen));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen));
        DisplayManager.screen.selectedIndex = row;
        LoginTest.key(Canvas.FIRE);
        // Each game keeps its table in a different place: index 0 in GameLauncher's game state by
        // roundId, index 1 in GameLauncher's table by tableId, and the others in TableState, where
        // an must also be listed. Tables count from 1, so row 1 is table 2.
        assertTrue(Emulator.waitFor(() -> game == 0
                ? GameLauncher.getGameState() != null && GameLauncher.getGameState().roundId == row + 1
                : game == 1 ? GameLauncher.getGameTable() != null && GameLauncher.getGameTable().tableId == row + 1
                : TableState.getInstance().tableId == row + 1 && players().contains("an")));
    }

    /** Opens the popup with the soft key and fires its row with the label. */
    static void choose(final int softKey, final String label) throws Exception {
        LoginTest.key(softKey);
        assertTrue(Emulator.waitFor(() -> DisplayManager.popup != null));
        // The first item whose label matches exactly is selected and fired. A label that is
        // missing fails with the popup's items in the message.
        for (int i = 0; i < DisplayManager.popup.items.size(); i++) {
            if (label.equals(((ActionBase) DisplayManager.popup.items.elementAt(i)).label)) {
                DisplayManager.popup.selectedIndex = i;
                LoginTest.key(Canvas.FIRE);
                return;
            }
        }
        throw new AssertionError(label + " not in " + DisplayManager.popup.items);
    }

    static String players() {
        return TableState.getInstance().items.toString();
    }

    /** Waits for the table to show the players so. */
    static void shows(final String expected) throws Exception {
        // The wait's result is ignored because a timeout is reported by the assertEquals that
        // follows, which shows the expected and the actual list.
        Emulator.waitFor(() -> expected.equals(players()));
        assertEquals(expected, players());
    }

    static int id(final String nick) throws Exception {
        // The id is read from GameServer's account, so messages naming a player use the server's
        // numbering.
        return (Integer) HomeMenuTest.account(nick, "id");
    }

    @Test
    public void roomsTablesJoinAndOtherGames() throws Exception {
        // "Game kh\u00e1c" opens the suite's info URL through the platform.
        final ServiceTest.Platform platform = new ServiceTest.Platform();
        // The recording Platform replaces the emulator's platform only until the single request is
        // checked; platform.real is restored right after, so later tests open URLs normally.
        MIDletBridge.setMicroEmulator(platform);
        HomeMenuTest.open(2);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ServerScreen));
        DisplayManager.screen.selectedIndex = 4;
        LoginTest.key(Canvas.FIRE);
        assertEquals(1, platform.requests.size());
        assertTrue(platform.requests.get(0).matches("http://[^/]+:\\d+/info"));
        MIDletBridge.setMicroEmulator(platform.real);

        // Each game gives the room list of its own (game ids 3, 7, 1, 5).
        final String[] rooms = { "Ti\u1ebfn L\u00ean", "Ph\u1ecfm", "Caro", "C\u1edd t\u01b0\u1edbng" };
        // Each pass opens a game's lobby, checks that the first room label starts with the game's
        // name and " (", then goes back with the right soft key. That leaves the game list on
        // screen for the next index.
        for (int i = 0; i < 4; i++) {
            final String room = rooms[i];
            DisplayManager.screen.selectedIndex = i;
            LoginTest.key(Canvas.FIRE);
            assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof LobbyScreen
                    && ((ActionBase) DisplayManager.screen.items.elementAt(0)).label.startsWith(room + " (")));
            LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
            assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof ServerScreen));
        }

        final DataOutputStream binh = binh();
        // Game index 2, row 0 puts an at table 1 of Caro; the asserts check the lobby title, the
        // table row and an as owner and ready.
        sitDown(2, 0);
        assertEquals("Ph\u00f2ng Ca r\u00f4", AppMain.lobbyScreen.title);
        assertEquals("B\u00e0n 1 - 1000 (0)", String.valueOf(AppMain.getRoomScreen().items.elementAt(0)));
        assertEquals("[an (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng]", players());
        // Command 20 with game id 1, table 1 and false seats binh at an's table without being
        // ready, as the player list that follows shows.
        send(binh, 20, (byte) 1, (byte) 1, false);
        assertTrue(Emulator.waitFor(() -> TableState.getInstance().players.size() == 2));
        assertEquals("[an (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng, binh]", players());
    }

    @Test
    public void readyKickOwnerAndLeave() throws Exception {
        final DataOutputStream binh = binh();
        // binh takes table 2 of game 1 first, and the sleep gives the server time to seat him, so
        // an arrives second and binh owns the table.
        send(binh, 20, (byte) 1, (byte) 2, false);
        Thread.sleep(300);
        sitDown(2, 1);
        shows("[binh (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng, an]");
        // Another player's ready vibrates while "Rung" is on, not while it is off.
        AppMain.canvas.vibrateLevel = 0;
        OptionsScreen.getSettings()[1] = 0;
        // Command 80 carries binh's ready flag. False clears his ready mark, and with vibration
        // off the level must stay 0.
        send(binh, 80, (byte) 1, (byte) 2, false);
        shows("[binh (ch\u1ee7 b\u00e0n), an]");
        assertEquals(0, AppMain.canvas.vibrateLevel);
        OptionsScreen.getSettings()[1] = 1;
        // With the switch back on, binh becoming ready sets the level to 1.
        send(binh, 80, (byte) 1, (byte) 2, true);
        shows("[binh (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng, an]");
        assertEquals(1, AppMain.canvas.vibrateLevel);
        // an's own ready and un-ready go through the popup; only the tail of the list is checked,
        // because binh's mark stays as it was.
        choose(DisplayManager.KEY_LEFT_SOFT, "S\u1eb5n s\u00e0ng");
        assertTrue(Emulator.waitFor(() -> players().endsWith("an - s\u1eb5n s\u00e0ng]")));
        choose(DisplayManager.KEY_LEFT_SOFT, "H\u1ee7y s\u1eb5n s\u00e0ng");
        assertTrue(Emulator.waitFor(() -> players().endsWith(", an]")));

        // Command 82 names the player to kick by account id; the kicked client shows the expected
        // dialog and returns to the room list.
        send(binh, 82, (byte) 1, (byte) 2, id("an"));
        assertTrue(LoginTest.shows("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n"));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen && DisplayManager.dialog == null));

        // an sits again; binh leaves and an owns the table.
        DisplayManager.clearDialog();
        // After the kick an is on the room list again; row 1 is table 2, still held by binh.
        DisplayManager.screen.selectedIndex = 1;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> players().endsWith(", an]")));
        // Command 24 with an empty payload makes binh leave; an is left alone and is marked owner.
        send(binh, 24);
        shows("[an (ch\u1ee7 b\u00e0n)]");

        // Leaving the table returns to the room list without a popup open; leaving the room then
        // returns to the lobby.
        choose(DisplayManager.KEY_LEFT_SOFT, "R\u1eddi b\u00e0n");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen && DisplayManager.popup == null));
        choose(DisplayManager.KEY_LEFT_SOFT, "R\u1eddi ph\u00f2ng");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof LobbyScreen));
    }

    @Test
    public void acceptedInvitationOpensTheTable() throws Exception {
        final DataOutputStream binh = binh();
        send(binh, 20, (byte) 1, (byte) 4, false);
        Thread.sleep(300);
        // Going back to the main menu and setting mode 0 put the client where it is before any
        // game is opened, so the accepted invitation must open the Caro table itself.
        AppMain.listScreen.show(-1);
        Navigator.setMode((byte) 0); // no game opened yet, as right after login
        // Command 22 invites a player by account id; the left soft key accepts the dialog.
        send(binh, 22, id("an"));
        assertTrue(LoginTest.shows("binh m\u1eddi b\u1ea1n v\u00e0o B\u00e0n 4 ph\u00f2ng Caro. \u0110\u1ed3ng \u00fd?"));
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        shows("[binh (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng, an]");
        assertEquals(4, TableState.getInstance().tableId);
        // The table screen becomes the current screen, and binh leaves afterwards so the table is
        // free for later tests.
        assertTrue(DisplayManager.screen == TableState.getInstance());
        send(binh, 24);
    }

    @Test
    public void caroToItsEndWithScores() throws Exception {
        final DataOutputStream binh = binh();
        // Game index 2, row 2 is table 3 of Caro; binh joins already ready, so an as owner can
        // start.
        sitDown(2, 2);
        send(binh, 20, (byte) 1, (byte) 3, true);
        shows("[an (ch\u1ee7 b\u00e0n) - s\u1eb5n s\u00e0ng, binh - s\u1eb5n s\u00e0ng]");
        // The score is read before the game so the +3 for the win can be checked at the end.
        final long score = AppMain.getSelf().score;
        choose(DisplayManager.KEY_LEFT_SOFT, "B\u1eaft \u0111\u1ea7u");
        assertTrue(Emulator.waitFor(() -> DisplayManager.view == BoardScreen.getInstance() && AppState.getInstance().isActive));
        // an marks (7..11, 7) from the centre, binh (0..3, 8) in between.
        for (int x = 7; x < 12; x++) {
            final int ax = x;
            LoginTest.key(Canvas.FIRE);
            // The wait also ends once the game is inactive, because the fifth mark at (11, 7) ends
            // the game.
            assertTrue(Emulator.waitFor(() -> AppState.getInstance().cells[ax][7] == 1 || !AppState.getInstance().isActive));
            if (x < 11) {
                // Command 83 is binh's move: game 1, table 3, mark 2, then (x - 7, 8) twice and a
                // trailing 0. For x = 7 binh marks (0, 8); for x = 10 he marks (3, 8), so he never
                // blocks row 7.
                send(binh, 83, (byte) 1, (byte) 3, (byte) 2, (byte) (x - 7), (byte) 8, (byte) (x - 7), (byte) 8, (byte) 0);
                assertTrue(Emulator.waitFor(() -> AppState.getInstance().cells[ax - 7][8] == 2));
                // RIGHT moves an's cursor one column, so the next FIRE marks (x + 1, 7).
                LoginTest.key(Canvas.RIGHT);
            }
        }
        assertTrue(Emulator.waitFor(() -> !AppState.getInstance().isActive));
        final Object coins = HomeMenuTest.account("an", "coins");
        // The client's coins must catch up with the server account's before the results and the
        // score are compared.
        assertTrue(Emulator.waitFor(() -> coins.equals(AppMain.getInstance().coins)));
        assertEquals("[binh: -2000 (-100%), an: 2000 (100%)]", String.valueOf(BoardScreen.getInstance().results));
        assertEquals(score + 3, AppMain.getSelf().score);
        shows("[an (ch\u1ee7 b\u00e0n), binh]");

        // An empty score list clears the board.
        final Class<?> server = Class.forName("GameServer");
        // Server messages are sent by reflection on GameServer: out() yields a message object,
        // which is filled through its methods s and i and then delivered to an's session by send
        // together with a command number.
        final Method out = server.getDeclaredMethod("out");
        out.setAccessible(true);
        final Object empty = out.invoke(null);
        final Method s = empty.getClass().getDeclaredMethod("s", int.class);
        s.setAccessible(true);
        s.invoke(empty, 0);
        final Method sessionOf = server.getDeclaredMethod("sessionOf", Class.forName("GameServer$Account"));
        sessionOf.setAccessible(true);
        final Method account = server.getDeclaredMethod("account", String.class);
        account.setAccessible(true);
        final Object session = sessionOf.invoke(null, account.invoke(null, "an"));
        final Method send = session.getClass().getDeclaredMethod("send", int.class, empty.getClass());
        send.setAccessible(true);
        // A loss larger than the chips leaves 0 chips, not fewer.
        final Player b = (Player) TableState.getInstance().players.elementAt(1);
        final Object loss = out.invoke(null);
        s.invoke(loss, 2);
        final Method i = loss.getClass().getDeclaredMethod("i", int.class);
        i.setAccessible(true);
        // Each call takes the previous return value. binh's amount is 500 below his negative chip
        // count and an's is 1 below hers; with 3000 chips binh gets -3500. Both losses exceed what
        // the players hold.
        i.invoke(i.invoke(i.invoke(loss, id("binh")), 0), -b.getChips() - 500);
        i.invoke(i.invoke(i.invoke(loss, id("an")), 0), -AppMain.getSelf().getChips() - 1);
        // Command 69 carries the score list; the wait shows both chip counts stop at 0 instead of
        // going negative.
        send.invoke(session, 69, loss);
        assertTrue(Emulator.waitFor(() -> b.getChips() == 0 && AppMain.getSelf().getChips() == 0));
        // The message built with 0 alone then clears the board and leaves no view.
        send.invoke(session, 69, empty);
        assertTrue(Emulator.waitFor(() -> DisplayManager.view == null));
    }

    @Test
    public void coTuongMoves() throws Exception {
        final DataOutputStream binh = binh();
        // Game index 3, row 1 is table 2; binh joins with game id 5 and table 2, matching the
        // fourth game id in the room test.
        sitDown(3, 1);
        send(binh, 20, (byte) 5, (byte) 2, true);
        assertTrue(Emulator.waitFor(() -> TableState.getInstance().players.size() == 2));
        choose(DisplayManager.KEY_LEFT_SOFT, "B\u1eaft \u0111\u1ea7u");
        final AppState game = AppState.getInstance();
        assertTrue(Emulator.waitFor(() -> DisplayManager.view == BoardScreen.getInstance() && game.isActive && game.isChess()));
        final int an = id("an");
        // an (red, first) moves the middle soldier (4, 6) up from the cursor at (4, 5); binh's soldier
        // comes down to meet it and an takes it.
        LoginTest.key(Canvas.DOWN);
        // DOWN put the cursor on (4, 6), so this FIRE picks up the piece there; UP and FIRE put it
        // on (4, 5).
        LoginTest.key(Canvas.FIRE);
        LoginTest.key(Canvas.UP);
        LoginTest.key(Canvas.FIRE);
        // The moved piece's value 7 is at (4, 5), (4, 6) is empty, and the turn has left an.
        assertTrue(Emulator.waitFor(() -> game.cells[4][5] == 7 && game.cells[4][6] == 0 && game.turn != an));
        // binh moves the piece with value 15 from (4, 3) to (4, 4), with game id 5 and table 2 in
        // front and a trailing 0.
        send(binh, 83, (byte) 5, (byte) 2, (byte) 15, (byte) 4, (byte) 3, (byte) 4, (byte) 4, (byte) 0);
        assertTrue(Emulator.waitFor(() -> game.cells[4][4] == 15 && game.turn == an));
        // The cursor is still on (4, 5), so FIRE, UP and FIRE move an's piece onto (4, 4) and take
        // binh's.
        LoginTest.key(Canvas.FIRE);
        LoginTest.key(Canvas.UP);
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> game.cells[4][4] == 7 && game.cells[4][5] == 0 && game.turn != an));

        // binh leaves and loses the game.
        send(binh, 24);
        assertTrue(Emulator.waitFor(() -> !game.isActive));
        // The coins in the expected text are read from the server account after the game ended.
        assertTrue(LoginTest.shows("an th\u1eafng. B\u1ea1n +1000, c\u00f2n " + HomeMenuTest.account("an", "coins") + "."));
        LoginTest.key(Canvas.FIRE);
        // FIRE closes the result dialog and the right soft key leaves the board.
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        assertTrue(Emulator.waitFor(() -> DisplayManager.view == null));
    }

    @Test
    public void tienLenRound() throws Exception {
        // binh owns table 2 and kicks an: the message, then the table list.
        final DataOutputStream binh = binh();
        // binh takes game 3, table 2 without being ready; after the sleep an joins it as the
        // second player through sitDown(0, 1).
        send(binh, 20, (byte) 3, (byte) 2, false);
        Thread.sleep(300);
        sitDown(0, 1);
        assertTrue(Emulator.waitFor(() -> GameLauncher.getGameState().players.size() == 2));
        send(binh, 82, (byte) 3, (byte) 2, id("an"));
        assertTrue(LoginTest.shows("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n"));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen && DisplayManager.view == null));
        send(binh, 24);

        DisplayManager.clearDialog();
        // Row 0 is table 1; in this game roundId holds the table number.
        DisplayManager.screen.selectedIndex = 0;
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> GameLauncher.getGameState().roundId == 1));
        send(binh, 20, (byte) 3, (byte) 1, true);
        final GameState game = GameLauncher.getGameState();
        assertTrue(Emulator.waitFor(() -> game.players.size() == 2));
        // The table set up frees the busy guard; the owner selects binh and kicks him, binh comes back.
        assertTrue(Emulator.waitFor(() -> !AppMain.isBlocked()));
        // DOWN moves the selection from an to binh, so the kick entry names binh.
        LoginTest.key(Canvas.DOWN);
        choose(DisplayManager.KEY_LEFT_SOFT, "\u0110u\u1ed5i binh");
        assertTrue(Emulator.waitFor(() -> game.players.size() == 1));
        send(binh, 20, (byte) 3, (byte) 1, true);
        assertTrue(Emulator.waitFor(() -> game.players.size() == 2));
        choose(DisplayManager.KEY_LEFT_SOFT, "B\u1eaft \u0111\u1ea7u");
        // A hand of 13 cards and a set activeId show the deal has finished.
        assertTrue(Emulator.waitFor(() -> game.hand.size() == 13 && game.activeId != -1));
        final int an = id("an");
        // first is fixed before any card is played, so both branches and the waits below compare
        // against the same player.
        final int first = game.activeId;
        // The holder of the 3 of spades (card 0), or else the owner, plays his lowest card; the other
        // passes and the table is cleared.
        if (first == an) {
            // an plays the selected card with FIRE and the right soft key. Otherwise binh sends
            // command 84 with game 3, table 1, then 1 and card 0.
            LoginTest.key(Canvas.FIRE);
            LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        } else {
            send(binh, 84, (byte) 3, (byte) 1, (byte) 1, (byte) 0);
        }
        assertTrue(Emulator.waitFor(() -> game.tableCards.length == 1 && game.activeId != first));
        // Only an's hand is counted, so it drops to 12 only if an played.
        assertEquals(first == an ? 12 : 13, game.hand.size());
        if (first == an) {
            // Command 85 is binh's pass. When binh played first, an passes through the popup
            // instead.
            send(binh, 85, (byte) 3, (byte) 1);
        } else {
            choose(DisplayManager.KEY_LEFT_SOFT, "B\u1ecf l\u01b0\u1ee3t");
        }
        assertTrue(Emulator.waitFor(() -> game.tableCards.length == 0 && game.activeId == first));

        // binh leaves the game and loses it: an is first and takes the stake.
        send(binh, 24);
        assertTrue(Emulator.waitFor(() -> game.players.size() == 1));
        final Object coins = HomeMenuTest.account("an", "coins");
        assertTrue(Emulator.waitFor(() -> coins.equals(AppMain.getInstance().coins)));
        assertTrue(LoginTest.shows("an v\u1ec1 nh\u1ea5t. B\u1ea1n +1000, c\u00f2n " + coins + "."));
    }

    @Test
    public void phomDealAndLeaving() throws Exception {
        final DataOutputStream binh = binh();
        // Game index 1, row 0 is table 1; binh joins with game id 7, ready.
        sitDown(1, 0);
        send(binh, 20, (byte) 7, (byte) 1, true);
        final PhomTable game = GameLauncher.getGameTable();
        assertTrue(Emulator.waitFor(() -> game.players.size() == 2));
        // The owner in slot 0 is marked ready as soon as the table forms.
        assertTrue(((Player) game.players.elementAt(0)).ready);
        // binh is ready; the owner selects binh and kicks him; binh comes back ready.
        assertTrue(Emulator.waitFor(() -> ((Player) game.players.elementAt(1)).ready));
        LoginTest.key(Canvas.DOWN);
        choose(DisplayManager.KEY_LEFT_SOFT, "\u0110u\u1ed5i binh");
        assertTrue(Emulator.waitFor(() -> game.players.size() == 1));
        send(binh, 20, (byte) 7, (byte) 1, true);
        assertTrue(Emulator.waitFor(() -> game.players.size() == 2));
        choose(DisplayManager.KEY_LEFT_SOFT, "B\u1eaft \u0111\u1ea7u");
        // The owner is dealt 10 cards and plays first.
        assertTrue(Emulator.waitFor(() -> game.hand.size() == 10 && game.activeId == AppMain.getSelf().id));

        // an leaves during the game and loses it; then the room.
        choose(DisplayManager.KEY_LEFT_SOFT, "R\u1eddi b\u00e0n");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen && DisplayManager.view == null));
        // Leaving mid-game settles the stake on the server, and the client's coins must match the
        // server's.
        final Object coins = HomeMenuTest.account("an", "coins");
        assertTrue(Emulator.waitFor(() -> coins.equals(AppMain.getInstance().coins)));
        DisplayManager.clearDialog();

        // an sits again at binh's table, is ready, and binh kicks him: the message, then the tables.
        final int owner = id("binh");
        // The room list still selects table 1, which binh now owns since an left.
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> game.ownerId == owner && DisplayManager.isCurrent(game)));
        choose(DisplayManager.KEY_LEFT_SOFT, "S\u1eb5n s\u00e0ng");
        // selfReady is polled until an's own ready mark is set.
        assertTrue(Emulator.waitFor(game::selfReady));
        send(binh, 82, (byte) 7, (byte) 1, id("an"));
        assertTrue(LoginTest.shows("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n"));
        LoginTest.key(Canvas.FIRE);
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof RoomScreen && DisplayManager.view == null));
        DisplayManager.clearDialog();
        choose(DisplayManager.KEY_LEFT_SOFT, "R\u1eddi ph\u00f2ng");
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen instanceof LobbyScreen));
        // The lobby title shows the Phỏm room, so leaving went back to this game's lobby.
        assertEquals("Ph\u00f2ng Ph\u1ecfm", AppMain.lobbyScreen.title);
    }
}
