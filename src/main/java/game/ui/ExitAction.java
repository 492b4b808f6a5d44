/*
 * Action whose perform switches the display back to AppMain's canvas.
 */
package game.ui;

public final class ExitAction implements Action {
	ExitAction() {
	}
	public final void perform() {
		AppMain.showCanvas();
	}
}
