/*
 * Keeps one conversation as rows of lines. addMessage and onRequest add incoming lines, send posts
 * through Navigator and echoes the line, and setMessages and setRoom switch the content. partner
 * is who replies go to. The reply command opens a text input whose send action calls send, and
 * games fills the menu on the left soft key.
 */
package game.ui;

import java.util.Vector;

/**
 * The chat screen: the lines of one conversation (a player or a chat room), the newest last.
 * Fire writes a reply; the left soft key opens the menu of games (GameListMenu fills it).
 */
public final class ChatScreen extends BaseScreen {

	/** The games the menu offers (GameListItem). */
	public Vector games = new Vector();
	/** The kind of chat the screen shows, as ChatMessage.type gives it. */
	public int type;
	/** The nick or chat room the lines are with, or null when there is none to answer. */
	public String partner;
	/** "Trả lời", offered while the lines are a conversation. */
	private final ActionBase reply;

	public ChatScreen() {
		super();
		title = "Tr\u00f2 chuy\u1ec7n";
		left = new ActionBase("Tr\u00f2 ch\u01a1i") {
			public void perform() {
				if (!games.isEmpty()) {
					showMenu(games, 0);
				}
			}
		};
		middle = reply = new ActionBase("Tr\u1ea3 l\u1eddi") {
			public void perform() {
				AppMain.showTransfer("Tin nh\u1eafn:", new ActionBase("G\u1eedi") {
					public void perform() {
						send(AppMain.transferDialog.inputField.getText());
					}
				}, null, InputField.MODE_TEXT);
			}
		};
	}

	/**
	 * Sets the games of the menu.
	 */
	public void setItems(final GameListItem[] list) {
		// Fills only the games menu; the rows stay as they are and no repaint is asked for.
		games = new Vector(list.length);
		for (int i = 0; i < list.length; i++) {
			games.addElement(list[i]);
		}
	}

	/**
	 * Adds a message; one from someone else than the player or room on screen starts a new
	 * conversation with its sender.
	 */
	public void addMessage(final ChatMessage message) {
		// A null partner never equals a sender, so the first message always starts a conversation;
		// a change of sender drops the old lines.
		if (!message.sender.equals(partner)) {
			partner = message.sender;
			type = message.type;
			title = partner;
			middle = reply;
			setItems(new Vector());
		}
		addLine(message.toString());
	}

	/**
	 * Shows the given lines, sent as data of kind n (1, the ranking), to read: no reply.
	 */
	public void setMessages(final int n, final String[] lines) {
		type = n;
		partner = null;
		title = "X\u1ebfp h\u1ea1ng";
		// With middle null and only text rows, fire falls through to the left command and opens
		// the games menu instead of a reply.
		middle = null;
		final Vector v = new Vector(lines.length);
		for (int i = 0; i < lines.length; i++) {
			v.addElement(lines[i]);
		}
		setItems(v);
	}

	/**
	 * Shows a chat room and its lines; the room's name is who the lines go to.
	 */
	public void setRoom(final ChatRoom r) {
		partner = r.name;
		middle = reply;
		setTitle(r.name, false);
		// The room's own Vector becomes the rows, so lines added here also go into the room. An
		// empty room leaves the selection at -1 until paintRows sets it to 0.
		setItems(r.items);
		selectedIndex = r.items.size() - 1;
	}

	/**
	 * Takes a message from the player or room on screen; false leaves it for the inbox.
	 */
	public boolean onRequest(final int msgType, final String text, final String sender) {
		if (partner == null || !partner.equals(sender)) {
			return false;
		}
		type = msgType;
		addLine(sender + ": " + text);
		return true;
	}

	/**
	 * Sends a line to the player or the room on screen and shows it.
	 */
	void send(final String text) {
		// The input box is closed first, so it goes away even when nothing is sent.
		DisplayManager.clearDialog();
		if (text.length() == 0 || partner == null) {
			return;
		}
		Navigator.getInstance().sendChat(type, partner, text);
		addLine(HomeScreen.getUserName() + ": " + text);
	}

	private void addLine(final String line) {
		items.addElement(line);
		selectedIndex = items.size() - 1;
		DisplayManager.refresh();
	}
}
