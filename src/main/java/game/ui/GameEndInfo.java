/*
 * A plain holder with public fields, filled and read by other code.
 */
package game.ui;

/**
 * The end of a card game: the winner and the cards left on the table (null when none).
 */
public final class GameEndInfo {

	public int playerId;
	public byte[] data;
}
