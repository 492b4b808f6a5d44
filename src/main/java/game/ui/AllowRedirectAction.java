/*
 * A stateless singleton action; running it calls ServerMessageHandler.setConnected(false), and
 * getInstance hands out the same object on every call.
 */
package game.ui;

/**
 * Run when the connection opens: allows ServerMessageHandler one redirect again for the next lost connection.
 */
public final class AllowRedirectAction implements Action {

	private static AllowRedirectAction instance;

	private AllowRedirectAction() {
	}

	public static AllowRedirectAction getInstance() {
		if (instance == null) {
			instance = new AllowRedirectAction();
		}
		return instance;
	}

	public void perform() {
		ServerMessageHandler.setConnected(false);
	}
}
