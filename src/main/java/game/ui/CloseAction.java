/*
 * A soft-key action that only dismisses the current offer through DisplayManager.
 */
package game.ui;

public final class CloseAction extends ActionBase {

	/**
	 * The handler is not kept; perform closes the offer without downloading.
	 */
	CloseAction(final ServerMessageHandler handler, final String label) {
		super(label);
	}

	public final void perform() {
		DisplayManager.dismiss();
	}
}
