/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class SilentAction implements Action {

	SilentAction() {
		super();
	}

	public final void perform() {

	}
}
