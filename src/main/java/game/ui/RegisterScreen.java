/*
 * Builds one register screen lazily and shows it after pushing the current screen onto the
 * history; its menu checks the fields and asks the server about the nick. A separate lazily built
 * handler remembers the last card game mode it accepted and sets the game name from it.
 */
package game.ui;

import java.util.Vector;

/**
 * The register form: the same nick and password fields as the login screen. Its menu registers
 * the nick (the server says whether it is free; a free one is registered by SMS) or asks for a
 * forgotten password by SMS. The class also holds the handler of the card game modes.
 */
public final class RegisterScreen extends ScreenLogin {

	private static RegisterScreen instance;
	private static Screen handler;

	private RegisterScreen() {
		super("\u0110\u0103ng k\u00fd");
		left = new ActionBase("Menu") {
			public void perform() {
				final Vector v = new Vector();
				v.addElement(new ActionBase("\u0110\u0103ng k\u00fd") {
					public void perform() {
						register();
					}
				});
				v.addElement(new ConfirmNickPhoneAction(RegisterScreen.this, "Qu\u00ean m\u1eadt kh\u1ea9u"));
				showMenu(v, 0);
			}
		};
		right = new CancelCommand(this, "Th\u00f4i");
	}

	/**
	 * Shows the register screen, built on first use, as a step forward from the current screen.
	 */
	public static void openScreen() {
		if (instance == null) {
			instance = new RegisterScreen();
		}
		BaseScreen.getHistory().push(DisplayManager.currentScreen());
		instance.show(1);
	}

	/**
	 * Asks the server whether the nick is free; a nick needs 4 characters at least.
	 */
	void register() {
		final String nick = AppMain.canvas.nickField.getText();
		// Both fields come from the shared login canvas, so the form reads whatever is typed
		// there; a 3-character nick or an empty password stops here with a message.
		if (nick.length() < 4 || AppMain.canvas.passField.getText().length() == 0) {
			AppMain.showMessage("Nick ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1 v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng");
			return;
		}
		AppMain.showWaitMessage("\u0110ang ki\u1ec3m tra t\u00ean...");
		Navigator.getInstance().register(nick);
	}

	/**
	 * The handler of the card game modes, 3 (Tiến Lên) and 7 (Phỏm): it names the game the rooms
	 * are shown for.
	 */
	public static Screen getHandler() {
		if (handler == null) {
			handler = new Screen() {
				private int mode;

				public boolean handleKey(final int m) {
					// Any other mode is refused and leaves the stored mode unchanged.
					if (m == 3 || m == 7) {
						mode = m;
						return true;
					}
					return false;
				}

				public void update() {
					// Every mode but 3 names Phom, including the initial 0 before any mode is
					// accepted.
					AppMain.setGameName(mode == 3 ? "Ti\u1ebfn L\u00ean" : "Ph\u1ecfm");
				}
			};
		}
		return handler;
	}
}
