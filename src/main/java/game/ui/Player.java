/*
 * A DataHolder subclass adding avatar, status, a private position and a stake. config starts as
 * the same Stake object as stake, so changes through either name show in both.
 */
package game.ui;

/**
 * A player at a table as the server lists them: besides the player data, the avatar, the status
 * the table gives, the place in the game and the stake the table plays for.
 */
public class Player extends DataHolder {

	public short avatar;
	public int status;
	/** The stake; board games read it as stake.amount and card games as config.base. */
	public Stake stake = new Stake();
	public Stake config = stake;
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}
}
