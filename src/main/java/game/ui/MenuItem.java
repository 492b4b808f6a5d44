/*
 * Delegates perform to the wrapped command, keeping the icon and label apart from what choosing
 * does.
 */
package game.ui;

/**
 * An entry of the main menu: its icon frame in the main menu strip, its label and the command
 * choosing it performs.
 */
public final class MenuItem extends ActionBase {

	/** The frame of GameImages.mainMenuScaled drawn beside the label. */
	public final int icon;
	private final ActionBase action;

	MenuItem(final int icon, final String label, final ActionBase action) {
		super(label);
		this.icon = icon;
		this.action = action;
	}

	public void perform() {
		action.perform();
	}
}
