/*
 * An action that ignores the screen it is given and opens the lobby screen.
 */
package game.ui;

public final class BackToLobbyAction extends ActionBase {
	BackToLobbyAction(InboxScreen gs, String s) {
		super(s);
	}

	/**
	 * Goes back to the lobby, the rooms of the game.
	 */
	public final void perform() {
		AppMain.getLobbyScreen().show();
	}
}
