/*
 * Lazily creates one shared holder whose connection field is the Navigator instance obtained when
 * the holder is first built.
 */
package game.ui;

/**
 * Gives the connection to the game server that messages are sent through.
 */
public final class NetworkManager {

	private static NetworkManager instance;

	/** The server connection. */
	public Navigator connection;

	private NetworkManager() {
		connection = Navigator.getInstance();
	}

	public static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}
}
