/*
 * A plain holder; ChatScreen.setRoom uses items directly, so lines added on screen land here.
 */
package game.ui;

import java.util.Vector;

/**
 * A chat room the server opened: its name and its lines (Strings), which the chat screen shows.
 */
public final class ChatRoom {

	public String name;
	public Vector items = new Vector();
}
