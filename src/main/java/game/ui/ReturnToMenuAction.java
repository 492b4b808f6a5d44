package game.ui;

// Closes the current modal.
public final class ReturnToMenuAction extends ActionBase {
	/**
	 * The label comes from the caller. Perform only closes the current modal.
	 */
	ReturnToMenuAction(String s) {
		super(s);
	}
	public final void perform() {
		DisplayManager.closeCurrent();
	}
}
