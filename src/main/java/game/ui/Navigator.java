/*
 * Keeps one connection to the game server, turning screen actions into framed messages and
 * incoming frames into calls on the handlers. A request method builds a Message, send posts it to
 * SafeRunner, and write frames it under the instance monitor; openSocket starts a thread running
 * run, which reads frames and passes each to handle and then to the listener. handle dispatches by
 * command number, and handleTableEvent picks a handler from the static mode, which open, the
 * OPEN_GAME reply and SESSION_END change. connect must succeed before sending, because a send
 * without a connection is reported as lost.
 */
package game.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The game server client: where the server is (Server-Host, Server-Port and Redirect-URL of the
 * suite descriptor), the socket and its reader thread, the requests the screens send, and the
 * handling of each message the server sends, which goes to ServerMessageHandler or, for a table, to the handler of
 * the game in use. The command numbers are those of the shared protocol table.
 */
public class Navigator implements Runnable {

	// requests; a reply carries the number of its request
	static final int LOGIN = 1;
	/**
	 * Every number goes out through writeByte and comes back through readByte, which is signed, so
	 * a number must stay within 0 to 127 to be read back as the same value and reach its case.
	 */
	static final int REGISTER = 2;
	static final int COMMAND = 4;
	static final int FEEDBACK = 5;
	static final int USER_INFO = 6;
	static final int FRIEND_LIST = 7;
	static final int SEARCH_FRIEND = 8;
	static final int ADD_FRIEND = 9;
	static final int REMOVE_FRIEND = 10;
	static final int TRANSFER = 11;
	static final int ROOM_LIST = 12;
	static final int TABLE_LIST = 13;
	static final int OPEN_GAME = 14;
	static final int ACCOUNT = 15;
	static final int SHOP = 16;
	static final int DATA = 17;
	static final int AFTER_LOGIN = 18;
	static final int TABLE_JOIN = 20;
	static final int PAGE = 21;
	static final int INVITE = 22;
	static final int LEAVE_ROOM = 23;
	static final int LEAVE_TABLE = 24;
	static final int LOGOUT = 25;
	// messages the server sends on its own (some are also requests)
	static final int NOTICE = 30;
	static final int MESSAGE = 31;
	static final int STATUS = 32;
	static final int STATUS_TEXT = 33;
	static final int CHAT = 34;
	static final int MENU = 35;
	static final int MENU_ITEMS = 36;
	static final int COINS = 37;
	static final int DOWNLOAD = 38;
	static final int CONFIRM = 39;
	static final int AVATAR = 40;
	static final int ITEM_IMAGE = 41;
	static final int BUY_AVATAR = 42;
	static final int PASSWORD_CHANGED = 43;
	static final int CLEAR_RECORDS = 44;
	static final int LIST = 45;
	static final int LIST_PAGE = 46;
	static final int LIST_SORTED = 47;
	static final int ROOM_CHOICE = 48;
	static final int PANELS = 49;
	static final int DETAIL_LIST = 50;
	static final int PASSWORD_SMS = 51;
	static final int SESSION_END = 52;
	// table events, to the handler of the game in use
	static final int OPEN_ROOM = 60;
	static final int PLAYER_LEFT = 61;
	static final int READY = 62;
	static final int RESET_READY = 63;
	static final int KICKED = 64;
	static final int CLOSE_BOARD = 65;
	static final int BOARD = 66;
	static final int FINISH = 67;
	static final int END = 68;
	static final int SCORES = 69;
	static final int ROUND_START = 70;
	static final int FINISHED = 71;
	static final int HAND = 72;
	static final int POINTS = 73;
	static final int GAME_END = 74;
	static final int DEAL = 75;
	static final int SEATS = 76;
	static final int START = 77;
	static final int MOVE = 78;
	static final int RESULTS = 79;

	private static Navigator instance;
	/**
	 * Null until the first getHost reads the descriptor. setHost replaces it, and the next connect
	 * or refresh uses the new value.
	 */
	private static String host;
	/**
	 * 0 means not read yet, so getPort reads the descriptor on first use, and again after a
	 * setPort(0).
	 */
	private static int port;
	/** The game last opened (1 Caro, 3 Tiến Lên, 5 Cờ tướng, 7 Phỏm), 0 for none. */
	private static byte mode;
	private static Action action;
	/**
	 * Static, so it outlives reconnects: the same listener hears from every connection this class
	 * opens.
	 */
	private static GameListener listener;

	/**
	 * These four fields change only under this object's monitor (openSocket, disconnect, write and
	 * the end of run). open is true only between a successful openSocket and the next disconnect,
	 * failed write or dropped read.
	 */
	private StreamConnection connection;
	private DataInputStream in;
	private DataOutputStream out;
	private boolean open;
	/** The nick of the last login request, the local player's name once it succeeds. */
	private String nick;

	Navigator() {
	}

	/**
	 * Synchronized so that two threads asking at once cannot build two instances with separate
	 * connections.
	 */
	public static synchronized Navigator getInstance() {
		if (instance == null) {
			instance = new Navigator();
		}
		return instance;
	}

	public static Navigator get() {
		return getInstance();
	}

	// region settings

	/**
	 * Sets the game in use, whose handler ServerMessageHandler picks after login (0: none).
	 */
	public static void setMode(final byte value) {
		mode = value;
	}

	/**
	 * The game in use, offered to ServerMessageHandler's handlers after login.
	 */
	public static byte getPendingKey() {
		return mode;
	}

	public static String getHost() {
		if (host == null) {
			host = AppMain.midlet.getProperty("Server-Host", 60, 1);
		}
		return host;
	}

	public static void setHost(final String value) {
		host = value;
	}

	public static int getPort() {
		if (port == 0) {
			// trim drops spaces around the number. A value that is still not a number makes
			// parseInt throw NumberFormatException, which connect's catch turns into a failed
			// connection.
			port = Integer.parseInt(AppMain.midlet.getProperty("Server-Port", 60, 1).trim());
		}
		return port;
	}

	public static void setPort(final int value) {
		port = value;
	}

	/**
	 * The http URL that answers the server's current "host:port".
	 */
	public static String getUrl() {
		return AppMain.midlet.getProperty("Redirect-URL", 60, 1);
	}

	/**
	 * The action ServerMessageHandler.closeSession runs once, when the server ends the session.
	 */
	public static Action getAction() {
		return action;
	}

	public static void setAction(final Action value) {
		action = value;
	}

	/**
	 * The listener told of the connection opening, failing and dropping, and of each message.
	 */
	public static GameListener getListener() {
		return listener;
	}

	public static void setListener(final GameListener value) {
		listener = value;
	}

	// endregion

	// region connection

	public static boolean isConnected() {
		return getInstance().open;
	}

	/**
	 * Connects to the server off the UI thread. Once the connection is open (or at once when it is
	 * open already) the actions of ChatCommands.getConnected() run, then the listener is told; when
	 * it cannot be opened, the listener is told and ServerMessageHandler tries the redirect URL.
	 */
	public static void connect() {
		SafeRunner.getInstance().post(new Runnable() {
			public void run() {
				try {
					getInstance().openSocket();
				} catch (Exception e) {
					// Catching Exception rather than only IOException also covers the
					// NumberFormatException that getPort can throw. The return keeps the connected
					// actions from running after a failure.
					if (listener != null) {
						listener.onConnectFailed();
					}
					ServerMessageHandler.connect();
					return;
				}
				ChatCommands.fireConnected();
				if (listener != null) {
					listener.onConnected();
				}
			}
		});
	}

	/**
	 * Drops the connection and connects again, to the host and port set last.
	 */
	public static void refresh() {
		// disconnect first sets open to false. The old reader, whose read then fails, therefore
		// sees the close as deliberate and reports no loss while the new connection starts.
		getInstance().disconnect();
		connect();
	}

	/**
	 * Connects again, as after a lost connection.
	 */
	public void reconnect() {
		refresh();
	}

	/**
	 * Synchronized with write, disconnect and the end of run, so a send never sees the streams
	 * half set up.
	 */
	private synchronized void openSocket() throws IOException {
		if (open) {
			return;
		}
		// Host and port are read at this point, so a setHost or setPort made afterwards takes
		// effect only at the next connect.
		connection = (StreamConnection) Connector.open("socket://" + getHost() + ":" + getPort());
		try {
			in = connection.openDataInputStream();
			out = connection.openDataOutputStream();
		} catch (IOException e) {
			// If a stream cannot be opened, whatever was opened is closed and the fields are
			// nulled. open stays false, and the exception goes on to connect's catch.
			closeStreams();
			throw e;
		}
		// open is set before the reader starts, so the reader's check on exit finds this
		// connection open and current.
		open = true;
		new Thread(this).start();
	}

	/**
	 * Closes the connection; the reader ends without reporting a loss.
	 */
	public synchronized void disconnect() {
		open = false;
		closeStreams();
	}

	/**
	 * Callers hold the monitor. The fields are nulled even when a close throws, so a later
	 * openSocket starts from nothing.
	 */
	private void closeStreams() {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
		}
		in = null;
		out = null;
		connection = null;
	}

	/**
	 * Sends a message off the UI thread. Sending without a connection, or a failed write, counts as
	 * a lost connection.
	 */
	public void send(final Message message) {
		SafeRunner.getInstance().post(new Runnable() {
			public void run() {
				// write returns false both when nothing is open and when the write fails, so
				// either case reaches lost once for each failed send.
				if (!write(message)) {
					lost();
				}
			}
		});
	}

	private synchronized boolean write(final Message message) {
		if (!open) {
			return false;
		}
		try {
			// Frame layout: command byte, payload length as an int, then the payload. A LOGIN with
			// a 20-byte payload goes out as 1 + 4 + 20 = 25 bytes, and run reads the same three
			// parts back.
			final byte[] data = message.getData();
			out.writeByte(message.command);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			// The connection is marked closed before the streams close, which stops the reader
			// from reporting the same loss; send reports it through lost.
			open = false;
			closeStreams();
			return false;
		}
	}

	/**
	 * Tells the listener and ServerMessageHandler that the connection is gone.
	 */
	private void lost() {
		if (listener != null) {
			listener.onDisconnected();
		}
		ServerMessageHandler.onConnectionLost();
	}

	/**
	 * The reader: hands each message to handle, and reports a connection that drops without
	 * disconnect() having been called.
	 */
	public void run() {
		// The stream is captured at start. After a refresh has opened a new connection, in points
		// to the new stream, so input == in below tells whether this reader still owns the current
		// connection.
		final DataInputStream input = in;
		try {
			while (true) {
				final byte command = input.readByte();
				// Each frame is read whole before it is handled, so a handler that reads too
				// little or too much cannot shift the next frame.
				final byte[] data = new byte[input.readInt()];
				input.readFully(data);
				final Message message = new Message(command, data);
				// A handler that throws, including an EOFException from a payload shorter than
				// expected, is printed and skipped. The reader keeps going and the listener still
				// gets the message.
				try {
					handle(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onMessage(message);
				}
			}
		} catch (IOException e) {
		}
		// The loop ends only through an IOException: end of stream, or a stream closed under it. A
		// drop counts only when the connection is still marked open and is still the one this
		// reader started on; lost is called after the monitor is released.
		boolean dropped;
		synchronized (this) {
			dropped = open && input == in;
			if (dropped) {
				open = false;
				closeStreams();
			}
		}
		if (dropped) {
			lost();
		}
	}

	/**
	 * Sends an SMS through the device's messaging (WMA), off the UI thread; sent runs when the
	 * device sent it, failed when it could not.
	 */
	public static void openDialog(final String text, final String url, final Action sent, final Action failed) {
		SafeRunner.getInstance().post(new Runnable() {
			public void run() {
				try {
					// The connection is closed in finally, so it is released even when send
					// throws, and sent runs only after the close. failed runs for an IOException
					// from opening, building or sending.
					final MessageConnection sms = (MessageConnection) Connector.open(url);
					try {
						final TextMessage message = (TextMessage) sms.newMessage(MessageConnection.TEXT_MESSAGE);
						message.setPayloadText(text);
						sms.send(message);
					} finally {
						sms.close();
					}
					sent.perform();
				} catch (IOException e) {
					failed.perform();
				}
			}
		});
	}

	// endregion

	// region requests

	private static Message message(final int command) {
		return new Message(command);
	}

	/**
	 * These helpers write one value as the whole payload, so sendByte(DATA, 1) carries only the
	 * value 1. The IOException the writer declares is dropped, so the message is sent even if that
	 * write failed.
	 */
	private void sendByte(final int command, final int value) {
		final Message m = message(command);
		try {
			m.writer().writeByte(value);
		} catch (IOException e) {
		}
		send(m);
	}

	private void sendShort(final int command, final int value) {
		final Message m = message(command);
		try {
			m.writer().writeShort(value);
		} catch (IOException e) {
		}
		send(m);
	}

	private void sendInt(final int command, final int value) {
		final Message m = message(command);
		try {
			m.writer().writeInt(value);
		} catch (IOException e) {
		}
		send(m);
	}

	public void login(final String nick, final String password) {
		// Stored before sending because the LOGIN reply carries no name; handle, on the reader
		// thread, takes the name from here. A second login before the reply arrives replaces it.
		this.nick = nick;
		final Message m = message(LOGIN);
		try {
			m.writer().writeUTF(nick);
			m.writer().writeUTF(password);
			// The third field is the client version, taken from AppMain.
			m.writer().writeUTF(AppMain.getVersion());
		} catch (IOException e) {
		}
		send(m);
	}

	/**
	 * After a login: asks for what follows it, and keeps the way back to the login screen for the
	 * end of the session.
	 */
	public void closeSession() {
		// The action is set before AFTER_LOGIN goes out, so it is in place by the time any
		// SESSION_END is handled.
		setAction(ConnectionHandler.getInstance());
		send(message(AFTER_LOGIN));
	}

	/**
	 * Asks whether a nick is free to register.
	 */
	public void register(final String nick) {
		send(REGISTER, nick);
	}

	/**
	 * Asks for a new password for the nick, sent by SMS.
	 */
	public void requestPassword(final String nick) {
		send(PASSWORD_SMS, nick);
	}

	/**
	 * Sends a text with a number, such as feedback (5).
	 */
	public void send(final int command, final String text) {
		final Message m = message(command);
		try {
			m.writer().writeUTF(text);
		} catch (IOException e) {
		}
		send(m);
	}

	/**
	 * Sends a command of the given type (1: gift), with no text typed.
	 */
	public void sendCommand(final int type) {
		final Message m = message(COMMAND);
		try {
			m.writer().writeByte(type);
			// An empty text keeps the payload the same shape as a typed command: the type byte,
			// then a UTF string, which for an empty one is just its two zero length bytes.
			m.writer().writeUTF("");
		} catch (IOException e) {
		}
		send(m);
	}

	/**
	 * Gives a server's question (CONFIRM) back as accepted.
	 */
	public void confirm(final byte kind, final byte first, final byte second, final String value) {
		final Message m = message(CONFIRM);
		try {
			m.writer().writeByte(kind);
			m.writer().writeByte(first);
			m.writer().writeByte(second);
			m.writer().writeUTF(value);
		} catch (IOException e) {
		}
		send(m);
	}

	public void requestInfo() {
		send(message(USER_INFO));
	}

	/**
	 * Asks for the account page ("Q.Lý win").
	 */
	public void requestAccount() {
		send(message(ACCOUNT));
	}

	/**
	 * Asks for the shop's avatars.
	 */
	public void requestShop() {
		send(message(SHOP));
	}

	/**
	 * Asks for the lines of a page (1: the ranking).
	 */
	public void requestRanking(final int page) {
		sendByte(DATA, page);
	}

	/**
	 * Asks for the content of a row of the pager.
	 */
	public void requestPage(final int id) {
		sendInt(PAGE, id);
	}

	public void requestFriendList() {
		send(message(FRIEND_LIST));
	}

	/**
	 * Shows the friend list again, as the server has it now.
	 */
	public void showHomeScreen() {
		requestFriendList();
	}

	public void findFriend(final String text) {
		send(SEARCH_FRIEND, text);
	}

	public void addFriend(final int id) {
		sendInt(ADD_FRIEND, id);
	}

	public void deleteFriend(final int id) {
		sendInt(REMOVE_FRIEND, id);
	}

	/**
	 * Asks for the players of the room who sit at no table.
	 */
	public void requestWaitingList() {
		send(message(ROOM_CHOICE));
	}

	/**
	 * Invites a player to the table.
	 */
	public void invite(final int playerId) {
		sendInt(INVITE, playerId);
	}

	public void sendChat(final int type, final String to, final String text) {
		final Message m = message(CHAT);
		try {
			m.writer().writeInt(type);
			m.writer().writeUTF(to);
			m.writer().writeUTF(text);
		} catch (IOException e) {
		}
		send(m);
	}

	public void transferMoney(final String recipient, final int amount) {
		final Message m = message(TRANSFER);
		try {
			m.writer().writeUTF(recipient);
			m.writer().writeInt(amount);
		} catch (IOException e) {
		}
		send(m);
	}

	public void requestAvatar(final short id) {
		sendShort(AVATAR, id);
	}

	public void requestItemImage(final int id) {
		sendInt(ITEM_IMAGE, id);
	}

	public void buyAvatar(final short id) {
		sendShort(BUY_AVATAR, id);
	}

	/**
	 * Opens a game: 1 Caro, 3 Tiến Lên, 5 Cờ tướng, 7 Phỏm; it becomes the game in use.
	 */
	public void open(final int gameId) {
		// mode changes before any reply: open(3) followed by requestRoomList() asks for the rooms
		// of game 3 even if no reply has come yet. The OPEN_GAME reply then overwrites mode with
		// the server's byte.
		mode = (byte) gameId;
		sendByte(OPEN_GAME, gameId);
	}

	/**
	 * Asks for the rooms of the game in use.
	 */
	public void requestRoomList() {
		// With no game opened, mode is 0 and 0 is sent.
		sendByte(ROOM_LIST, mode);
	}

	public void requestRooms() {
		requestRoomList();
	}

	/**
	 * Asks for the tables of a room.
	 */
	public void requestRoomList(final int roomId) {
		sendByte(TABLE_LIST, roomId);
	}

	/**
	 * Enters a room: asks for its tables.
	 */
	public void joinRoom(final int roomId) {
		requestRoomList(roomId);
	}

	public void requestTables(final int roomId) {
		requestRoomList(roomId);
	}

	public void navigate(final int roomId) {
		requestRoomList(roomId);
	}

	/**
	 * Sits at the table in the given row of the room screen, to look.
	 */
	public void joinTable(final int index) {
		// index is a row of the room screen's items; an index outside them makes elementAt throw
		// ArrayIndexOutOfBoundsException before anything is sent. The request goes through
		// RequestSender, not through this class's send.
		final RoomInfo table = (RoomInfo) AppMain.getRoomScreen().items.elementAt(index);
		RequestSender.getInstance().send(RoomScreen.getCurrentRoom().id, table.id, false);
	}

	/**
	 * Leaves the room, back to the room list.
	 */
	public void leaveRoom() {
		send(message(LEAVE_ROOM));
	}

	/**
	 * Leaves the table, back to the room's tables.
	 */
	public void leaveGame() {
		send(message(LEAVE_TABLE));
	}

	// endregion

	// region messages from the server

	/**
	 * Handles one message from the server; the reader thread calls this for each.
	 */
	void handle(final Message message) throws IOException {
		// The reader covers only this message's payload. Java evaluates call arguments left to
		// right, so a call such as registerName(in.readUTF(), in.readBoolean(), ...) reads a
		// string, then a flag, then two strings. Reordering the reads in any case breaks that
		// case.
		final DataInputStream in = message.reader();
		switch (message.command) {
		case LOGIN:
			if (in.readBoolean()) {
				final DataHolder self = new DataHolder();
				self.id = in.readInt();
				// On success the layout is an int id, a long money, a short avatar and an int
				// score. The name is the nick stored by login.
				self.name = nick;
				self.money = in.readLong();
				// Chips are the money cut to an int: 3,000,000,000 becomes -1,294,967,296, while
				// AppMain's coins receive the money value itself.
				self.setChips((int) self.money);
				AppMain.getInstance().coins = self.money;
				AppMain.getInstance().avatar = in.readShort();
				self.score = in.readInt();
				AppMain.setLocalPlayer(self);
				// logIn runs after the local player, coins and avatar are set, so they are in
				// place when it runs.
				ServerMessageHandler.logIn();
			} else {
				ServerMessageHandler.showAlert(in.readUTF());
			}
			break;
		case REGISTER:
			ServerMessageHandler.getInstance().registerName(in.readUTF(), in.readBoolean(), in.readUTF(), in.readUTF());
			break;
		case PASSWORD_SMS:
			ServerMessageHandler.getInstance().sendSms(in.readByte(), in.readUTF(), in.readUTF());
			break;
		case COMMAND:
			ServerMessageHandler.handleCommand(in.readByte(), in.readUTF());
			break;
		case USER_INFO:
			AppMain.showAlertDetails(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
					in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
			break;
		case FRIEND_LIST:
			ServerMessageHandler.showFriends(readPlayerInfos(in));
			break;
		case SEARCH_FRIEND:
			ServerMessageHandler.addFriend(readPlayerInfos(in));
			break;
		case ADD_FRIEND:
			ServerMessageHandler.onAddFriendResult(in.readByte());
			break;
		case REMOVE_FRIEND:
			ServerMessageHandler.onDeleteFriendResult(in.readByte());
			break;
		case TRANSFER:
		// Both commands share one layout, a long amount then a UTF text, so both go to
		// applyReward.
		case COINS:
			ServerMessageHandler.applyReward(in.readLong(), in.readUTF());
			break;
		case ROOM_LIST:
			AppMain.showLobby(readRooms(in));
			break;
		case TABLE_LIST:
			ServerMessageHandler.showItems(in.readByte(), readRooms(in));
			break;
		case OPEN_GAME:
			// The server's game number replaces the one open set, and every later table event is
			// routed by it.
			mode = in.readByte();
			ServerMessageHandler.onRoomListReceived(mode, in.readBoolean());
			break;
		case ACCOUNT:
		case PANELS:
			ServerMessageHandler.showPending(readItems(in));
			break;
		case SHOP:
			ServerMessageHandler.showRooms(readOffers(in));
			break;
		case DETAIL_LIST:
			ServerMessageHandler.showDetailList(readItems(in));
			break;
		case DATA: {
			final int type = in.readByte();
			final Vector lines = readLines(in);
			// The lines are copied into an array for showChatMessages; an empty list gives an
			// empty array.
			final String[] rows = new String[lines.size()];
			lines.copyInto(rows);
			AppMain.showChatMessages(type, rows);
			break;
		}
		case NOTICE:
			ServerMessageHandler.showNotice(in.readUTF());
			break;
		case MESSAGE:
			ServerMessageHandler.showMessage(in.readUTF());
			break;
		case STATUS:
			ServerMessageHandler.showAlert(in.readUTF());
			break;
		case STATUS_TEXT:
			ServerMessageHandler.sendMessage(in.readUTF());
			break;
		case CHAT: {
			final ChatMessage chat = new ChatMessage();
			chat.type = in.readInt();
			chat.sender = in.readUTF();
			chat.text = in.readUTF();
			ServerMessageHandler.showChatMessage(chat);
			break;
		}
		case MENU: {
			final ChatRoom room = new ChatRoom();
			room.name = in.readUTF();
			room.items = readLines(in);
			ServerMessageHandler.setCurrentScreen(room);
			break;
		}
		case MENU_ITEMS:
			ServerMessageHandler.setCurrentList(readLines(in));
			break;
		case DOWNLOAD:
			ServerMessageHandler.getInstance().downloadFile(in.readUTF(), in.readUTF());
			break;
		case CONFIRM:
			ServerMessageHandler.getInstance().confirmAction(in.readByte(), in.readByte(), in.readByte(), in.readUTF(), in.readUTF());
			break;
		case AVATAR: {
			final AvatarInfo avatar = new AvatarInfo();
			avatar.id = in.readShort();
			avatar.image = readImage(in);
			ServerMessageHandler.dispatchEvent(avatar);
			break;
		}
		case ITEM_IMAGE:
			ServerMessageHandler.showAvatarImage(in.readInt(), readImage(in));
			break;
		case BUY_AVATAR:
			ServerMessageHandler.buyAvatar(in.readShort());
			break;
		case PASSWORD_CHANGED:
			ServerMessageHandler.onPasswordChanged();
			break;
		case CLEAR_RECORDS:
			ServerMessageHandler.clearRecords();
			break;
		case LIST:
			ServerMessageHandler.showList(readRows(in));
			break;
		case LIST_PAGE:
			ServerMessageHandler.showItemsAt(in.readInt(), readPlayerInfos(in));
			break;
		case LIST_SORTED:
			ServerMessageHandler.showItemsWithMode(in.readInt(), in.readByte(), readPlayerInfos(in));
			break;
		case ROOM_CHOICE:
			ServerMessageHandler.showDialogList(readPlayerInfos(in));
			break;
		case SESSION_END:
			// With mode 0, events 60 to 69 may still have their fields read but reach no handler.
			// The other table events do not depend on mode.
			mode = 0;
			ServerMessageHandler.closeSession();
			break;
		default:
			// Any number without a case here goes to handleTableEvent. If it is not a table event
			// either, nothing happens and its payload is left unread, which cannot affect the next
			// frame.
			handleTableEvent(message.command, in);
			break;
		}
	}

	/**
	 * Applies a table event: 60-69 go to the handler of the game in use (RoomUpdates for the board
	 * games 1 and 5, MatchUpdates for Tiến Lên 3, GameActions for Phỏm 7), the others to their one
	 * handler (a move during a board game, 78, to AppState). Anything else is left alone. Every event names its room before its table.
	 */
	private void handleTableEvent(final int command, final DataInputStream in) throws IOException {
		// board covers the two board games, and modes 3 and 7 are tested separately. Any other
		// mode drops the events that depend on mode.
		final boolean board = mode == 1 || mode == 5;
		switch (command) {
		case OPEN_ROOM: {
			final byte room = in.readByte();
			final byte table = in.readByte();
			final int owner = in.readInt();
			final int state = in.readInt();
			// false builds Player objects; SEATS passes true to get Seat objects.
			final Vector players = readPlayers(in, false);
			if (board) {
				RoomUpdates.enterRoom(room, table, owner, state, players);
			} else if (mode == 3) {
				MatchUpdates.setupBoard(room, table, owner, state, players);
			} else if (mode == 7) {
				GameActions.setupTable(room, table, owner, state, players);
			}
			break;
		}
		case PLAYER_LEFT: {
			final int player = in.readInt();
			final int value = in.readInt();
			if (board) {
				RoomUpdates.openRoom(player, value);
			} else if (mode == 3) {
				MatchUpdates.setTurnState(player, value);
			} else if (mode == 7) {
				GameActions.setTurn(player, value);
			}
			break;
		}
		case READY: {
			final int player = in.readInt();
			final boolean ready = in.readBoolean();
			if (board) {
				RoomUpdates.setReady(player, ready);
			} else if (mode == 3) {
				MatchUpdates.setPieceSelected(player, ready);
			} else if (mode == 7) {
				GameActions.setReady(player, ready);
			}
			break;
		}
		case RESET_READY:
			// Only the board games handle this event; in other modes the payload is not read at
			// all.
			if (board) {
				RoomUpdates.resetRoom(in.readByte(), in.readByte(), in.readInt());
			}
			break;
		case KICKED: {
			final byte room = in.readByte();
			final byte table = in.readByte();
			final int player = in.readInt();
			if (board) {
				new RoomUpdates().kickPlayer(room, table, player);
			} else if (mode == 3) {
				new MatchUpdates().onPlayerKicked(room, table, player);
			} else if (mode == 7) {
				GameActions.kick(room, table, player);
			}
			break;
		}
		case CLOSE_BOARD:
			if (board) {
				RoomUpdates.leaveRoom(in.readByte(), in.readByte(), in.readInt());
			}
			break;
		case BOARD:
			if (board) {
				RoomUpdates.applyMove(in.readByte(), in.readByte(), in.readInt(), in.readByte(), in.readByte(),
						in.readByte(), in.readByte(), in.readByte(), in.readByte());
			}
			break;
		case FINISH:
			if (board) {
				RoomUpdates.endGame(in.readByte(), in.readByte());
			}
			break;
		case END:
			if (board) {
				RoomUpdates.closeRoom(in.readByte(), in.readByte(), in.readInt());
			}
			break;
		case SCORES:
			if (board) {
				RoomUpdates.applyScores(readScores(in));
			}
			break;
		case ROUND_START:
			// Not tied to mode. The arguments read room, table, the cards, an int and a byte, in
			// that order.
			MatchUpdates.onRoundStarted(in.readByte(), in.readByte(), readCards(in), in.readInt(),
					in.readByte());
			break;
		case FINISHED: {
			final byte room = in.readByte();
			final byte table = in.readByte();
			// Room and table are read into locals first, and the rest are read left to right in
			// the call: an int, a byte and two ints.
			MatchUpdates.onPieceMoved(room, table, in.readInt(), in.readByte(), in.readInt(), in.readInt());
			break;
		}
		case HAND:
			MatchUpdates.onBoardReceived(in.readInt(), readBytes(in));
			break;
		case POINTS:
			MatchUpdates.onPointsChanged(in.readByte(), in.readByte(), in.readInt(), in.readInt(), in.readUTF());
			break;
		case GAME_END: {
			final byte table = in.readByte();
			final byte round = in.readByte();
			final GameEndInfo info = new GameEndInfo();
			info.playerId = in.readInt();
			info.data = readBytes(in);
			// data is null when the length sent is negative.
			MatchUpdates.onGameEnded(table, round, info);
			break;
		}
		case DEAL:
			GameActions.startRound(in.readByte(), in.readByte(), in.readByte(), readCards(in), in.readInt(),
					in.readInt());
			break;
		case SEATS:
			GameUpdater.setupRoom(in.readByte(), in.readByte(), in.readInt(), in.readInt(), readPlayers(in, true));
			break;
		case START:
			GameUpdater.startBoard(in.readByte(), in.readByte(), in.readInt(), in.readInt(), in.readInt(),
					in.readInt());
			break;
		case MOVE: {
			final byte room = in.readByte();
			final byte table = in.readByte();
			final int player = in.readInt();
			final byte piece = in.readByte();
			final byte x0 = in.readByte();
			final byte y0 = in.readByte();
			final byte x1 = in.readByte();
			final byte y1 = in.readByte();
			final byte win = in.readByte();
			// A move is applied only to the room and table AppState holds; a move for any other
			// table is read in full and dropped.
			if (AppState.getInstance().roomId == room && AppState.getInstance().tableId == table) {
				AppState.getInstance().applyMove(player, piece, x0, y0, x1, y1, win);
			}
			break;
		}
		case RESULTS:
			GameUpdater.applyResults(readResults(in));
			break;
		}
	}

	/**
	 * A count (short), then for each player: id (int), nick (UTF), online (boolean).
	 */
	private static Vector readPlayerInfos(final DataInputStream in) throws IOException {
		// readShort is signed, so counts run up to 32767. A count of 0 gives an empty Vector and
		// reads nothing more.
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			final PlayerInfo p = new PlayerInfo();
			p.id = in.readInt();
			p.nick = in.readUTF();
			p.online = in.readBoolean();
			v.addElement(p);
		}
		return v;
	}

	/**
	 * A count (short), then for each room or table: id (int), name (UTF), players (short).
	 */
	private static Vector readRooms(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			final RoomInfo r = new RoomInfo();
			r.id = in.readInt();
			r.name = in.readUTF();
			r.players = in.readShort();
			v.addElement(r);
		}
		return v;
	}

	/**
	 * A count (short), then for each row: id (int), text (UTF); the rows are their texts.
	 */
	private static Vector readItems(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			// The id is read only to step past it.
			in.readInt();
			v.addElement(in.readUTF());
		}
		return v;
	}

	/**
	 * The same as readItems, each row as {Integer id, String text}.
	 */
	private static Vector readRows(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			v.addElement(new Object[] { new Integer(in.readInt()), in.readUTF() });
		}
		return v;
	}

	/**
	 * A count (short), then for each avatar on sale: id (int), name (UTF), price (int), each row
	 * as {Integer id, String name, Integer price}.
	 */
	private static Vector readOffers(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			v.addElement(new Object[] { new Integer(in.readInt()), in.readUTF(), new Integer(in.readInt()) });
		}
		return v;
	}

	/**
	 * A count (short), then the lines (UTF).
	 */
	private static Vector readLines(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			v.addElement(in.readUTF());
		}
		return v;
	}

	/**
	 * A count (short), then for each player: id (int), nick (UTF), avatar (short), ready
	 * (boolean), coins (long), score (int), stake (int). Seats for a board set up through
	 * RoomTable, else Players.
	 */
	private static Vector readPlayers(final DataInputStream in, final boolean seats) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			final Player p = seats ? new Seat() : new Player();
			p.id = in.readInt();
			p.name = in.readUTF();
			p.avatar = in.readShort();
			p.ready = in.readBoolean();
			p.money = in.readLong();
			// As at login, chips are the money cut to an int, so the two differ once money passes
			// 2,147,483,647.
			p.setChips((int) p.money);
			p.score = in.readInt();
			p.stake.set(in.readInt());
			v.addElement(p);
		}
		return v;
	}

	/**
	 * A count (short), then the cards (byte each), each as a Byte.
	 */
	private static Vector readCards(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			v.addElement(new Byte(in.readByte()));
		}
		return v;
	}

	/**
	 * A count (short), then for each player: id (int), score change (int), chip change (int).
	 */
	private static Vector readScores(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			final ScoreEntry s = new ScoreEntry();
			s.playerId = in.readInt();
			s.bonus = in.readInt();
			s.chips = in.readInt();
			v.addElement(s);
		}
		return v;
	}

	/**
	 * A count (short), then for each player: id (int), money change (int), chip change (int).
	 */
	private static Vector readResults(final DataInputStream in) throws IOException {
		final int n = in.readShort();
		final Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			final PlayerResult r = new PlayerResult();
			r.playerId = in.readInt();
			r.money = in.readInt();
			r.chips = in.readInt();
			v.addElement(r);
		}
		return v;
	}

	/**
	 * A length (int), then the bytes; a length of -1 is no bytes (null).
	 */
	private static byte[] readBytes(final DataInputStream in) throws IOException {
		final int n = in.readInt();
		// Any negative length gives null, not only -1, while a length of 0 gives an empty array
		// rather than null.
		if (n < 0) {
			return null;
		}
		final byte[] data = new byte[n];
		in.readFully(data);
		return data;
	}

	/**
	 * A length (int), then the PNG bytes.
	 */
	private static Image readImage(final DataInputStream in) throws IOException {
		final byte[] png = new byte[in.readInt()];
		in.readFully(png);
		// createImage throws IllegalArgumentException when the bytes are not a decodable image;
		// run prints that and goes on with the next frame.
		return Image.createImage(png, 0, png.length);
	}

	// endregion
}
