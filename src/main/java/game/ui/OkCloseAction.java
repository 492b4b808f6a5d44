/*
 * A menu action whose perform closes the current modal through DisplayManager.closeCurrent.
 */
package game.ui;

public final class OkCloseAction extends ActionBase {
	OkCloseAction(String k) {
		super(k);
	}

	/**
	 * Closes the top-most modal, the notice the user acknowledged.
	 */
	public final void perform() {
		DisplayManager.closeCurrent();
	}
}
