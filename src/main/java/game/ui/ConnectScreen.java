package game.ui;

/**
 * Run when the connection opens: the home screen comes up with the login screen over it.
 */
public final class ConnectScreen implements Action {

	private static ConnectScreen instance;

	private ConnectScreen() {
	}

	public static ConnectScreen getInstance() {
		if (instance == null) {
			instance = new ConnectScreen();
		}
		return instance;
	}

	public void perform() {
		AppMain.showHomeScreen();
		ScreenLogin.open(AppMain.getHomeScreen());
	}
}
