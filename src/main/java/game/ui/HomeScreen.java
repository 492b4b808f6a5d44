/*
 * Builds the pre-login menu as rows of commands, each opening another screen or acting on this
 * one. The exit command is both the last row and the right soft key. open clears any view and
 * popup before the normal open.
 */
package game.ui;

/**
 * The home screen before login, also shown when the connection is lost: log in, register,
 * reconnect, help and exit.
 */
public final class HomeScreen extends BaseScreen implements Owner {

	public HomeScreen() {
		super();
		title = "Trang ch\u1ee7";
		items.addElement(new ActionBase("\u0110\u0103ng nh\u1eadp") {
			public void perform() {
				// This screen is handed to the login screen as its owner.
				ScreenLogin.open(HomeScreen.this);
			}
		});
		items.addElement(new ActionBase("\u0110\u0103ng k\u00fd") {
			public void perform() {
				RegisterScreen.openScreen();
			}
		});
		items.addElement(new ReconnectCommand(this, "K\u1ebft n\u1ed1i l\u1ea1i"));
		items.addElement(new ActionBase("Tr\u1ee3 gi\u00fap") {
			public void perform() {
				HelpScreen.openScreen();
			}
		});
		final ExitCommand exit = new ExitCommand(this, "Tho\u00e1t");
		items.addElement(exit);
		// The same exit object serves as the last row and the right soft key, so both do the same
		// thing.
		right = exit;
	}

	/**
	 * The nick typed on the login screen: the player logged in, or the one asking for a password.
	 */
	public static String getUserName() {
		return AppMain.canvas.nickField.getText();
	}

	/**
	 * Shows home in place of whatever was on display, taking down the splash or any view and
	 * popup over it.
	 */
	public void open() {
		// Both layers are cleared before super.open, so home is not shown under a leftover view or
		// popup.
		DisplayManager.setCurrent(null);
		DisplayManager.setPopup(null);
		super.open();
	}
}
