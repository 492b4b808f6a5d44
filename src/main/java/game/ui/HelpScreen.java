/*
 * Builds one help screen on first use and shows it, pushing the screen that was on display so back
 * returns there. It also keeps one shared Screen handler that accepts only modes 1 and 5 and, on
 * update, names the current game from the mode it last accepted.
 */
package game.ui;

/**
 * The help text, one line a row. The class also holds the handler of the board game modes.
 */
public final class HelpScreen extends BaseScreen {

	private static HelpScreen instance;
	private static Screen handler;

	private HelpScreen() {
		super();
		title = "Tr\u1ee3 gi\u00fap";
		items.addElement("\u0110\u0103ng nh\u1eadp: nh\u1eadp nick v\u00e0 m\u1eadt kh\u1ea9u.");
		items.addElement("\u0110\u0103ng k\u00fd: ch\u1ecdn nick, h\u1ec7 th\u1ed1ng g\u1edfi tin nh\u1eafn.");
		items.addElement("L\u00ean/xu\u1ed1ng: ch\u1ecdn d\u00f2ng, gi\u1eefa: th\u1ef1c hi\u1ec7n.");
		items.addElement("Ph\u00edm m\u1ec1m ph\u1ea3i: tr\u1edf v\u1ec1.");
		// The contact is read once, when the single instance is built, so later changes to it are
		// not shown.
		items.addElement("H\u1ed7 tr\u1ee3: " + AppMain.getContact());
	}

	/**
	 * Shows the help screen, built on first use, as a step forward from the current screen.
	 */
	public static void openScreen() {
		if (instance == null) {
			instance = new HelpScreen();
		}
		// The current screen is pushed before the show; show(1) marks the move as a step forward.
		BaseScreen.getHistory().push(DisplayManager.currentScreen());
		instance.show(1);
	}

	/**
	 * The handler of the board game modes, 1 (Caro) and 5 (Cờ tướng): it names the game the rooms
	 * are shown for.
	 */
	public static Screen getHandler() {
		if (handler == null) {
			handler = new Screen() {
				private int mode;

				public boolean handleKey(final int m) {
					// Any other mode returns false and leaves the mode it held before.
					if (m == 1 || m == 5) {
						mode = m;
						return true;
					}
					return false;
				}

				public void update() {
					// Only mode 1 gives the game name; any other mode (5, or 0 before any key was
					// accepted) gives the wait title.
					AppMain.setGameName(mode == 1 ? MessageStrings.getGameName() : MessageStrings.getWaitTitle());
				}
			};
		}
		return handler;
	}
}
