/*
 * Sets up the title and soft keys, drops the back history when shown going forward, and loads the
 * menu entries through a Vector.
 */
package game.ui;

import java.util.Vector;

/**
 * The main menu after login: its eight entries (MainMenu fills them), a menu of feedback, help
 * and gift on the left soft key, and exit (log out) on the right one.
 */
public final class ListScreen extends BaseScreen {

	public ListScreen() {
		super();
		title = "Menu ch\u00ednh";
		left = new ShowMenuCommand(this, "Menu");
		right = new ActionBase("Tho\u00e1t") {
			public void perform() {
				// A new exit listener for this screen is made on each press.
				new ExitListener(ListScreen.this).perform();
			}
		};
	}

	/**
	 * Coming forward (from login) drops the screens before it, so back cannot return to them.
	 */
	public void show(final int direction) {
		// Direction 1 is forward and -1 is back; only forward clears the history.
		if (direction == 1) {
			BaseScreen.getHistory().removeAllElements();
		}
		super.show(direction);
	}

	/**
	 * Puts the entries on the screen in the given order.
	 */
	public void setItems(final MenuItem[] entries) {
		// Copies the array in order into a Vector for the base setItems.
		final Vector v = new Vector(entries.length);
		for (int i = 0; i < entries.length; i++) {
			v.addElement(entries[i]);
		}
		setItems(v);
	}
}
