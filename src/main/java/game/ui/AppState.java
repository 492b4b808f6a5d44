/*
 * Holds the one game state the board screens share. start fills the room, table, players, turn and
 * a fresh board, and applyMove writes each move into cells and passes the turn. removePlayer and
 * close change who plays and whether the game runs, and every change ends in refresh so the board
 * is repainted. start must run before applyMove, which does nothing while cells is null.
 */
package game.ui;

import java.util.Vector;

/**
 * The board game being played at the table (Caro, C\u1edd t\u01b0\u1edbng): its room and table,
 * whether it runs, who moves, the opponent, and the cells of the board that BoardScreen paints.
 */
public final class AppState {

	private static AppState instance;

	/** Room kind of C\u1edd t\u01b0\u1edbng (the game id it is opened with); any other kind is Caro. */
	static final int KIND_CHESS = 5;

	public boolean isActive;
	public byte roomId;
	public byte tableId;
	/** The opponent of the local player, or -1. */
	public int opponentId;
	/** Id of the player to move. */
	public int turn;
	/** Id of the player who moved first (red, or X). */
	public int firstId;
	public Vector players = new Vector();
	/** cells[x][y]: 0 empty; Caro 1 X, 2 O; C\u1edd t\u01b0\u1edbng the piece, 1-7 red, 9-15 black. */
	public byte[][] cells;
	/** The last move: from x, y to x, y, or -1. */
	public int[] lastMove = { -1, -1, -1, -1 };
	/** A line about the game, shown under the board, or null. */
	public String line;
	/** The tick the current turn began on. */
	public int turnStart;

	/**
	 * Created on the first call and shared after that, so every caller gets the same object.
	 */
	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public boolean isChess() {
		return roomId == KIND_CHESS;
	}

	/**
	 * Starts a game at this room and table between the given players, firstId moving first.
	 */
	void start(final byte roomId, final byte tableId, final Vector players, final int firstId) {
		this.roomId = roomId;
		this.tableId = tableId;
		this.players = players;
		this.firstId = firstId;
		turn = firstId;
		opponentId = -1;
		// The opponent is the last player in the list whose id differs from the local player's; if
		// there is no such player it stays -1.
		for (int i = 0; i < players.size(); i++) {
			final int id = ((Player) players.elementAt(i)).id;
			if (id != AppMain.getSelf().id) {
				opponentId = id;
			}
		}
		lastMove = new int[] { -1, -1, -1, -1 };
		line = null;
		if (isChess()) {
			cells = new byte[9][10];
			// Piece types are 1-7 and black adds 8. Row 0 is black's back rank (a chariot 5
			// becomes 13) and row 9 is red's. Cannons are 14 and 6 on rows 2 and 7, and soldiers
			// are 15 and 7 on the even columns of rows 3 and 6.
			final byte[] back = { 5, 4, 3, 2, 1, 2, 3, 4, 5 };
			for (int x = 0; x < 9; x++) {
				cells[x][0] = (byte) (back[x] + 8);
				cells[x][9] = back[x];
			}
			cells[1][2] = cells[7][2] = 14;
			cells[1][7] = cells[7][7] = 6;
			for (int x = 0; x < 9; x += 2) {
				cells[x][3] = 15;
				cells[x][6] = 7;
			}
		} else {
			cells = new byte[15][15];
		}
		turnStart = DisplayManager.getTick();
		isActive = true;
		refresh();
	}

	/**
	 * Takes a move of userkey: piece (or mark) cid from p0, p1 to p2, p3 (Caro puts the mark on p0,
	 * p1); p4 non-zero says the move wins. The turn passes to the other player.
	 */
	public void applyMove(final int userkey, final byte cid, final byte p0, final byte p1,
			final byte p2, final byte p3, final byte p4) {
		if (cells == null) {
			return;
		}
		if (isChess()) {
			// The destination is written before the source is cleared, because a zero cid copies
			// the piece standing on p0, p1; a non-zero cid puts itself there instead.
			cells[p2][p3] = cid != 0 ? cid : cells[p0][p1];
			cells[p0][p1] = 0;
			lastMove = new int[] { p0, p1, p2, p3 };
		} else {
			cells[p0][p1] = cid;
			lastMove = new int[] { p0, p1, p0, p1 };
		}
		// A move by the local player hands the turn to opponentId, which is -1 once no opponent is
		// left; anyone else's move hands it back to the local player.
		turn = userkey == AppMain.getSelf().id ? opponentId : AppMain.getSelf().id;
		turnStart = DisplayManager.getTick();
		if (p4 != 0) {
			line = nameOf(userkey) + " th\u1eafng";
		}
		refresh();
	}

	/**
	 * Takes the player with this id out of the game.
	 */
	public void removePlayer(final int id) {
		// Walking down from the end keeps removeElementAt from skipping the element that shifts
		// into slot i, and every entry with this id is removed.
		for (int i = players.size(); --i >= 0;) {
			if (((Player) players.elementAt(i)).id == id) {
				players.removeElementAt(i);
			}
		}
		if (opponentId == id) {
			opponentId = -1;
		}
		refresh();
	}

	/**
	 * Ends the game; the board stays on display until the player goes back to the table.
	 */
	public void close() {
		isActive = false;
		// A win line set by applyMove is kept; only a game that ends without one gets the fixed
		// closing line.
		if (line == null) {
			line = "H\u1ebft v\u00e1n";
		}
		refresh();
	}

	/**
	 * Repaints the board.
	 */
	public void refresh() {
		DisplayManager.refresh();
	}

	/** The name of the player with this id, or "" when he is not in the game. */
	String nameOf(final int id) {
		for (int i = 0; i < players.size(); i++) {
			final Player p = (Player) players.elementAt(i);
			if (p.id == id) {
				return p.name;
			}
		}
		return "";
	}
}
