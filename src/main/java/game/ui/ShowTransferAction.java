/*
 * Action that brings the shared transfer dialog back on screen through AppMain.showScreen.
 */
package game.ui;

public final class ShowTransferAction extends ActionBase {
	ShowTransferAction(String k) {
		super(k);
	}

	/**
	 * Shows the transfer dialog again, as it was last set up.
	 */
	public final void perform() {
		AppMain.showScreen(AppMain.getTransferDialog());
	}
}
