/*
 * An action that runs AppMain.firstConnected and then shows the list screen with -1.
 */
package game.ui;

public final class BackToMainMenuAction extends ActionBase {

	/**
	 * The owner is not kept; only the label reaches ActionBase.
	 */
	BackToMainMenuAction(final MenuOwner owner, final String action) {
		super(action);
	}

	public final void perform() {
		AppMain.firstConnected();
		AppMain.showListScreen(-1);
	}
}
