package game.ui;

// Action that intentionally does nothing.

public final class NoOpAction3 implements Action {
	NoOpAction3() {
	}
	/**
	 * Perform has no side effects, so calling it repeatedly is harmless.
	 */
	public final void perform() {
		
	}
}
