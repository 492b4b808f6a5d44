package game.ui;

// Action that intentionally does nothing.

public final class NoOpAction4 implements Action {
	NoOpAction4() {
	}
	/**
	 * Perform has no side effects, so calling it repeatedly is harmless.
	 */
	public final void perform() {
		
	}
}
