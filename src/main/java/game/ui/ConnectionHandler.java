/*
 * A lazily made singleton action that launch adds to the connected list. It shows the home screen
 * first, so the login screen has a screen to open over.
 */
package game.ui;

/**
 * Run when the connection opens: the home screen comes up with the login screen over it.
 */
public final class ConnectionHandler implements Action {

	private static ConnectionHandler instance;

	private ConnectionHandler() {
	}

	public static ConnectionHandler getInstance() {
		if (instance == null) {
			instance = new ConnectionHandler();
		}
		return instance;
	}

	public void perform() {
		AppMain.showHomeScreen();
		ScreenLogin.open(AppMain.getHomeScreen());
	}
}
