/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class NoAction implements Action {

	NoAction() {
		super();
	}

	public final void perform() {

	}
}
