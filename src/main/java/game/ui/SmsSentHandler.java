/*
 * Handles a sent password-SMS report by running a new PasswordSentAction with a null argument;
 * nothing else happens.
 */
package game.ui;

/**
 * Run when the SMS asking for a new password has been sent: says the new password is on its way.
 */
public final class SmsSentHandler implements Action {

	/**
	 * The handler is not kept.
	 */
	SmsSentHandler(final ServerMessageHandler handler) {
	}

	public void perform() {
		new PasswordSentAction(null).perform();
	}
}
