/*
 * Single static flag, set through setVisible. TableState.keyPressed reads it, and the leave row of
 * TableMenu clears it.
 */
package game.ui;

/**
 * Holds the player at a board-game table: while the table view is up, Back on the table screen
 * opens the table menu instead of leaving, so the table is left only through "R\u1eddi b\u00e0n".
 */
public final class TableView {

	static boolean visible;

	public static void setVisible(final boolean value) {
		visible = value;
	}
}
