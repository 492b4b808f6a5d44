/*
 * An Action that calls refresh() on the shared AppState instance when performed.
 */
package game.ui;

public final class ReloadAction implements Action {

	ReloadAction() {
		super();
	}

	public final void perform() {
		AppState.getInstance().refresh();
	}
}
