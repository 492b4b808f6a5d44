/*
 * A GameListener tied to one ConnectAction. Navigator calls it on connection events, and it clears
 * itself from Navigator on each of them.
 */
package game.ui;

/**
 * Waits for the connection on behalf of a ConnectAction: once it is open, the wait message shows
 * and the action's request goes out. It listens for one connection only, so it takes itself off
 * when the connection opens, fails or drops.
 */
public final class ConnectListener implements GameListener {

	private final ConnectAction action;

	ConnectListener(final ConnectAction action) {
		this.action = action;
	}

	public void onConnected() {
		// The listener is cleared before the request goes out, so later events no longer reach
		// this one.
		Navigator.setListener(null);
		new WaitingAction(action).perform();
	}

	public void onDisconnected() {
		Navigator.setListener(null);
	}

	public void onConnectFailed() {
		Navigator.setListener(null);
	}

	/**
	 * Messages go to their handlers through Navigator; this listener only waits for the connection.
	 */
	public void onMessage(final Message msg) {
	}
}
