/*
 * Keeps only the nick; on perform it fills the login nick field with it and shows a message that
 * names it.
 */
package game.ui;

/**
 * Run when the register SMS for a free nick has been sent: says so, and puts the nick in the nick
 * field for the next login.
 */
public final class RegisterSmsSentHandler implements Action {

	private final String nick;

	/**
	 * The handler, the SMS text's prefix and the number are not kept.
	 */
	RegisterSmsSentHandler(final ServerMessageHandler handler, final String prefix, final String nick, final String number) {
		this.nick = nick;
	}

	public void perform() {
		// Filling the field first means the next login starts with the registered nick.
		AppMain.canvas.nickField.setText(nick);
		AppMain.showMessage("\u0110\u00e3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd nick " + nick
				+ ". Xin ch\u1edd tin nh\u1eafn x\u00e1c nh\u1eadn r\u1ed3i \u0111\u0103ng nh\u1eadp.");
	}
}
