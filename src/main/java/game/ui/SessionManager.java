/*
 * Ends a login by sending a logout message when connected and clearing the Navigator's mode and
 * end-of-session action.
 */
package game.ui;

/**
 * The logged-in session with the server.
 */
public final class SessionManager {

	private static SessionManager instance;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Logs out: tells the server (when connected), forgets the game in use and the action kept for the end of the
	 * session. The connection stays open for the next login.
	 */
	public void clearSession() {
		if (Navigator.isConnected()) {
			// The logout message is only sent on an open connection; the local reset below happens
			// either way.
			Navigator.getInstance().send(new Message(Navigator.LOGOUT));
		}
		Navigator.setMode((byte) 0);
		// With the action cleared, a later closeSession in ServerMessageHandler has nothing to
		// run.
		Navigator.setAction(null);
	}
}
