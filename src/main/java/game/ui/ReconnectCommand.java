/*
 * Shows a please-wait screen first, then asks Navigator to reconnect, so the wait is visible
 * during the attempt.
 */
package game.ui;

public final class ReconnectCommand extends ActionBase {

	ReconnectCommand(final Owner owner, final String action) {
		super(action);
	}

	public final void perform() {
		AppMain.showPleaseWait();
		Navigator.get().reconnect();
	}
}
