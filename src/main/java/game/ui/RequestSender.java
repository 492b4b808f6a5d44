/*
 * A lazily created singleton that builds a TABLE_JOIN message of room byte, table byte and start
 * flag and sends it through Navigator.
 */
package game.ui;

import java.io.IOException;

/**
 * Asks the server for a table of a room: to sit at it and look (false) or to start playing there
 * (true).
 */
public final class RequestSender {

	private static RequestSender instance;

	private RequestSender() {
	}

	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	/**
	 * Sends room, table and whether to start playing.
	 */
	public void send(final int roomId, final int tableId, final boolean start) {
		final Message m = new Message(Navigator.TABLE_JOIN);
		try {
			// Fields are written in the order room, table, flag; a failed write is ignored and the
			// message is still sent.
			m.writer().writeByte(roomId);
			m.writer().writeByte(tableId);
			m.writer().writeBoolean(start);
		} catch (IOException e) {
		}
		Navigator.getInstance().send(m);
	}
}
