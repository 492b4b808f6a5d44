package game.ui;

/**
 * Installs a new connection listener; if already connected it is notified at once,
 * otherwise a wait message is shown and a connection is opened.
 */
public final class ConnectAction extends ActionBase {
	ConnectAction(String s) {
		super(s);
	}

	public final void perform() {
		// The listener is installed before checking or connecting, so the new listener gets the
		// callbacks.
		Navigator.setListener(new ConnectListener(this));
		if (Navigator.isConnected()) {
			Navigator.getListener().onConnected();
		} else {
			AppMain.showWaitMessage("Đang kết nối...");
			// This call is made only for its side effect; its result is unused.
			Navigator.getInstance();
			Navigator.connect();
		}
	}
}
