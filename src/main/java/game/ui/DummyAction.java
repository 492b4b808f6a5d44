/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class DummyAction implements Action {

	DummyAction() {
		super();
	}

	public final void perform() {

	}
}
