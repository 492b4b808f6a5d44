package game.ui;

/**
 * Run when the connection opens: allows ServerMessageHandler one redirect again for the next lost connection.
 */
public final class StatusScreen implements Action {

	private static StatusScreen instance;

	private StatusScreen() {
	}

	public static StatusScreen getInstance() {
		if (instance == null) {
			instance = new StatusScreen();
		}
		return instance;
	}

	public void perform() {
		ServerMessageHandler.setConnected(false);
	}
}
