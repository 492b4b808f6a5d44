/*
 * A labelled menu row that also carries an icon frame index and passes perform straight to the
 * wrapped action.
 */
package game.ui;

/**
 * An entry of the game menu: its label, its icon frame in the games strip and the command
 * choosing it performs.
 */
public final class CardGameItem extends ActionBase {

	/** The frame of GameImages.gamesScaled drawn beside the label. */
	public final int icon;
	private final ActionBase action;

	CardGameItem(final String label, final int icon, final ActionBase action) {
		super(label);
		this.icon = icon;
		this.action = action;
	}

	public void perform() {
		action.perform();
	}
}
