/*
 * An Action whose perform() does nothing when it is run.
 */
package game.ui;

public final class IdleAction implements Action {

	IdleAction() {
		super();
	}

	public final void perform() {

	}
}
