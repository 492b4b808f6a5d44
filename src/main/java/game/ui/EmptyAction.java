/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class EmptyAction implements Action {

	EmptyAction() {
		super();
	}

	public final void perform() {

	}
}
