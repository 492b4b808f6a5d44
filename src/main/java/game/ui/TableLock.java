/*
 * Single static flag, written through setLocked and read directly by TableState.keyPressed;
 * TableMenu's leave row clears it.
 */
package game.ui;

/**
 * Holds the player at a card table (and a board game set up through RoomTable): while locked,
 * Back on the table screens opens the table menu instead of leaving.
 */
public final class TableLock {

	static boolean locked;

	public static void setLocked(final boolean value) {
		locked = value;
	}
}
