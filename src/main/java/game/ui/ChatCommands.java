/*
 * Keeps a static list of actions to run on every new connection and forwards mode handlers to
 * ServerMessageHandler; the class is never instantiated.
 */
package game.ui;

import java.util.Vector;

/**
 * The registries of the chat and social layer: the actions run each time the connection to the
 * server opens, and the mode handlers (Screen) ServerMessageHandler offers each server mode to.
 */
public final class ChatCommands {

	private static final Vector connected = new Vector();

	private ChatCommands() {
	}

	/**
	 * The actions (Action) run, in order, each time the connection opens.
	 */
	public static Vector getConnected() {
		return connected;
	}

	/**
	 * Runs the actions of getConnected(); the network layer calls this once a connection is open.
	 */
	public static void fireConnected() {
		// Runs in list order, and an action added during the run is also reached because size is
		// read on each pass.
		for (int i = 0; i < connected.size(); i++) {
			((Action) connected.elementAt(i)).perform();
		}
	}

	/**
	 * Adds a mode handler to the ones ServerMessageHandler offers each server mode to.
	 */
	public static void addListener(final Screen handler) {
		ServerMessageHandler.addListener(handler);
	}
}
