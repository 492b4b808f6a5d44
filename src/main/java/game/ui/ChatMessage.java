/*
 * A plain holder whose toString gives the "sender: text" line the chat screen lists.
 */
package game.ui;

/**
 * A chat message: its kind (type), who it comes from (a nick or a chat room's name) and the text.
 */
public final class ChatMessage {

	public int type;
	public String sender;
	public String text;

	public String toString() {
		return sender + ": " + text;
	}
}
