/*
 * A menu action whose perform dismisses the displayed message through DisplayManager.
 */
package game.ui;

public final class OkAction extends ActionBase {
	OkAction(String k) {
		super(k);
	}

	/**
	 * Closes the message the user acknowledged.
	 */
	public final void perform() {
		DisplayManager.dismiss();
	}
}
