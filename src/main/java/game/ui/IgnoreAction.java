/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class IgnoreAction implements Action {

	IgnoreAction() {
		super();
	}

	public final void perform() {

	}
}
