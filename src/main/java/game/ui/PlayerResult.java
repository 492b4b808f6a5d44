/*
 * A plain result record whose text form shows the name, the chip change with a plus sign when
 * positive, and the percent.
 */
package game.ui;

/**
 * One player's result at the end of a board game: the money and chip changes the server sends;
 * name, avatar and percent are filled in from the table's players.
 */
public final class PlayerResult {

	public int playerId;
	public int money;
	public int chips;
	public String name;
	public short avatar;
	public int percent;

	public String toString() {
		return name + ": " + (chips > 0 ? "+" : "") + chips + " (" + percent + "%)";
	}
}
