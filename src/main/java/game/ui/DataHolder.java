/*
 * A plain record of a player whose public fields the screens read and write directly. Only chips
 * goes through a getter and setter.
 */
package game.ui;

/**
 * What the client knows of a player: the id and nick, the money, the chips and the score, and the
 * flags a table sets on its players (ready, selected, state, points). The logged-in player is one
 * (AppMain.getLocalPlayer); the players of a table are the Player subclass.
 */
public class DataHolder {

	public int id;
	public String name;
	public long money;
	public long score;
	public boolean ready;
	public boolean selected;
	public int state;
	public int points;
	private int chips;

	public int getChips() {
		return chips;
	}

	public void setChips(final int chips) {
		this.chips = chips;
	}

	/**
	 * The name is what a list row shows for a player; it is null when no name was set.
	 */
	public String toString() {
		return name;
	}
}
