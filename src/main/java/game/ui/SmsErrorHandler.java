/*
 * Handles a failed password-SMS report by running a fresh NeedCoinsAction with a null argument;
 * the handler given to the constructor plays no part.
 */
package game.ui;

/**
 * Run when the SMS asking for a new password could not be sent: says the main account needs at
 * least 1000 đồng for it.
 */
public final class SmsErrorHandler implements Action {

	/**
	 * The handler is not kept.
	 */
	SmsErrorHandler(final ServerMessageHandler handler) {
	}

	public void perform() {
		new NeedCoinsAction(null).perform();
	}
}
