/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class BlankAction implements Action {

	BlankAction() {
		super();
	}

	public final void perform() {

	}
}
