/*
 * Offers a file the server points at. The url is kept from construction and, when the offer is
 * chosen, goes to the MIDlet's platformRequest after the offer is closed.
 */
package game.ui;

import javax.microedition.io.ConnectionNotFoundException;

public final class DownloadAction extends ActionBase {
	private final String url;

	/**
	 * The handler is not kept; url is what the download offer points at.
	 */
	DownloadAction(final ServerMessageHandler handler, final String label, final String url) {
		super(label);
		this.url = url;
	}

	/**
	 * Closes the offer and hands the url to the platform, which downloads it. A failure is only
	 * printed.
	 */
	public final void perform() {
		// The offer is closed first, so it is gone even when the request fails.
		DisplayManager.dismiss();
		try {
			AppMain.midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
