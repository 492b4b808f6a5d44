/*
 * A command that goes back to the previous display through DisplayManager.back() when performed.
 */
package game.ui;

public final class CancelCommand extends ActionBase {

	CancelCommand(final ScreenLogin panel, final String action) {
		super(action);
	}

	public final void perform() {
		DisplayManager.back();
	}
}
