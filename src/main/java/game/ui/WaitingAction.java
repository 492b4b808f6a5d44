package game.ui;

public final class WaitingAction implements Action {

	/**
	 * The wait message is shown before the gift command (1) is sent; the constructor argument is not kept.
	 */
	public final void perform() {
		AppMain.showWaitMessage("Xin chờ...");
		Navigator.get().sendCommand(1);

	}

	WaitingAction(final ConnectAction action) {
		super();
	}
}
