/*
 * A confirm button that carries no data of its own and sends the transfer AppMain already holds.
 */
package game.ui;

public final class ConfirmTransferAction extends ActionBase {
	ConfirmTransferAction(String k) {
		super(k);
	}

	/**
	 * The confirmation's "yes": sends the stored transfer and closes the dialog; the server's answer
	 * brings the result.
	 */
	public final void perform() {
		AppMain.sendTransfer();
		DisplayManager.dismiss();
	}
}
