/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class NullAction implements Action {

	NullAction() {
		super();
	}

	public final void perform() {

	}
}
