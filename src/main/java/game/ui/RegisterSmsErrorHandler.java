/*
 * On perform, reports the register failure by running a RegisterFailedAction built with null.
 */
package game.ui;

/**
 * Run when the register SMS could not be sent: says so.
 */
public final class RegisterSmsErrorHandler implements Action {

	/**
	 * The handler is not kept.
	 */
	RegisterSmsErrorHandler(final ServerMessageHandler handler) {
	}

	public void perform() {
		new RegisterFailedAction(null).perform();
	}
}
