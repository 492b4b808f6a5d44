/*
 * Menu action whose perform only opens AppMain's recipient prompt for a transfer.
 */
package game.ui;

public final class StartTransferAction extends ActionBase {
	StartTransferAction(String k) {
		super(k);
	}

	/**
	 * Starts a money transfer: asks for the recipient's nick.
	 */
	public final void perform() {
		AppMain.showTransferTo();
	}
}
