/*
 * Lists the playable games as menu rows and returns to the main menu on the right soft key.
 */
package game.ui;

import java.util.Vector;

/**
 * The game menu: Tiến Lên, Phỏm, Caro, Cờ tướng and other games (CardGameMenu fills it); the
 * right soft key goes back to the main menu.
 */
public final class ServerScreen extends BaseScreen implements MenuOwner {

	public ServerScreen() {
		super();
		title = "Tr\u00f2 ch\u01a1i";
		right = new BackToMainMenuAction(this, "Tr\u1edf v\u1ec1");
	}

	/**
	 * Puts the games on the screen in the given order.
	 */
	public void setItems(final CardGameItem[] games) {
		// Copies the array into a Vector in the same order and hands it to the Vector form of
		// setItems.
		final Vector v = new Vector(games.length);
		for (int i = 0; i < games.length; i++) {
			v.addElement(games[i]);
		}
		setItems(v);
	}
}
