/*
 * Carries one player's end-of-game result; toString shows name, chip change and percent, e.g.
 * chips 500 and percent 40 give "name: 500 (40%)".
 */
package game.ui;

/**
 * One player's result at the end of a game: the score change (bonus) and chip change the server
 * sends; name, avatar and percent are filled in from the table's players.
 */
public final class ScoreEntry {

	public int playerId;
	public int bonus;
	public int chips;
	public String name;
	public short avatar;
	public int percent;

	public String toString() {
		return name + ": " + chips + " (" + percent + "%)";
	}
}
