/*
 * Action whose perform dismisses whatever DisplayManager currently shows.
 */
package game.ui;

public final class CancelAction extends ActionBase {
	CancelAction(String k) {
		super(k);
	}

	public final void perform() {
		DisplayManager.closeCurrent();
	}
}
