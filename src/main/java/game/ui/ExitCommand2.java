package game.ui;

public final class ExitCommand2 extends ActionBase {

	/**
	 * The owner is not kept; only the label reaches ActionBase.
	 */
	ExitCommand2(final MenuOwner owner, final String action) {
		super(action);
	}

	public final void perform() {
		AppMain.firstConnected();
		AppMain.showListScreen(-1);
	}
}
