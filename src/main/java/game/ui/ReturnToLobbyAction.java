/*
 * Labelled action that only dismisses DisplayManager's current display when performed.
 */
package game.ui;

/**
 * Closes the current modal.
 */
public final class ReturnToLobbyAction extends ActionBase {
	ReturnToLobbyAction(String s) {
		super(s);
	}
	public final void perform() {
		DisplayManager.closeCurrent();
	}
}
