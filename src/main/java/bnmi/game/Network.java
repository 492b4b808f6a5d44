/*
 * Keeps the server address and game mode as statics and turns each request into a GameEvent: a
 * command number plus a body written through its writer, sent by ConnectionManager. Incoming
 * events come to handle, which reads each body's fields in order and passes them to
 * ServerMessageHandler or AppController; numbers it does not list go to the session's current game
 * handler. applyTableEvent reads table events for RoomController, and the read helpers at the end
 * each parse one short-counted list. Write errors are caught, so requests do not throw IOException
 * to the screens.
 */
package bnmi.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import javax.microedition.lcdui.Image;

/**
 * The game server client: where the server is (Server-Host, Server-Port, Redirect-URL of the
 * suite descriptor), the requests the screens send, and the handling of each message the server
 * sends (read by ConnectionManager), which goes to ServerMessageHandler or, for the table, to the current game's
 * handler. The command numbers are those of the shared protocol table.
 */
public class Network {
   // requests; a reply carries the number of its request
   static final int LOGIN = 1;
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
   // messages the server sends on its own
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
   // table events, handled by the current game's handler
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
   // card games (Tiến Lên, Phỏm): the deal, places, cards played, results; the local player's play and pass (or draw)
   static final int ROUND_START = 70;
   static final int FINISHED = 71;
   static final int HAND = 72;
   static final int POINTS = 73;
   static final int GAME_END = 74;
   static final int DEAL = 75;
   static final int PLAY = 84;
   static final int PASS = 85;
   // a board game (Caro, Cờ tướng) starting and its moves; the local player's move request
   static final int START = 77;
   static final int MOVE = 78;
   static final int PLAY_MOVE = 83;

   /**
    * Created on the first getInstance call and kept for the rest of the run.
    */
   private static Network instance;
   /**
    * A null host and a zero port mean "not read yet"; both are then read from the descriptor on
    * first use unless a setter gave them first.
    */
   private static String host;
   private static int port;
   /**
    * The game opened last by requestGame, or the value given to setMode; requestRoomList sends it,
    * and 0 stands for the home menu.
    */
   private static byte mode;
   private static Action currentAction;

   Network() {
   }

   public static Network getInstance() {
      if (instance == null) {
         instance = new Network();
      }
      return instance;
   }

   /** Sets the game mode whose handler takes over after login (0: none, the home menu). */
   public static void setMode(byte value) {
      mode = value;
   }

   public static byte getMode() {
      return mode;
   }

   public static String getHost() {
      if (host == null) {
         // Read once from the descriptor; setHost replaces it for later connects.
         host = AppController.midlet.getProperty("Server-Host", 60, 0);
      }
      return host;
   }

   public static void setHost(String value) {
      host = value;
   }

   public static int getPort() {
      if (port == 0) {
         // Parsed on the first call; trim drops surrounding spaces, and a value that is not a
         // number throws NumberFormatException, which connect catches and turns into a reconnect.
         port = Integer.parseInt(AppController.midlet.getProperty("Server-Port", 60, 0).trim());
      }
      return port;
   }

   public static void setPort(int value) {
      port = value;
   }

   /** The http URL that answers the server's current "host:port". */
   public static String getRedirectUrl() {
      return AppController.midlet.getProperty("Redirect-URL", 60, 0);
   }

   /** The action waiting for the connection: it runs once (ServerMessageHandler.closeDialog) when one opens. */
   public static Action getCurrentAction() {
      return currentAction;
   }

   public static void setCurrentAction(Action action) {
      currentAction = action;
   }

   public static boolean isConnected() {
      return ConnectionManager.getInstance().isOpen();
   }

   /**
    * Connects to the server in the background. Once the connection is open (or at once when it is
    * open already) the actions of SocialManager.getConnected() run, then the action waiting for
    * the connection; when it cannot be opened, ServerMessageHandler tries the redirect URL.
    */
   public static void connect() {
      // The socket open runs on its own thread, so the caller is not blocked while it waits.
      new Thread(new Runnable() {
         public void run() {
            try {
               // getHost and getPort run inside the try, so a missing or bad property fails the
               // same way as an unreachable server.
               ConnectionManager.getInstance().connect(getHost(), getPort());
            } catch (Exception e) {
               // On failure the busy indicator is hidden first, and neither the SocialManager
               // actions nor the waiting action run.
               AppController.hideBusy();
               ServerMessageHandler.reconnect();
               return;
            }
            // The SocialManager actions run in order on this thread, before closeDialog runs the
            // waiting action.
            Vector actions = SocialManager.getConnected();
            for (int i = 0; i < actions.size(); i++) {
               ((Action) actions.elementAt(i)).run();
            }
            ServerMessageHandler.closeDialog();
         }
      }).start();
   }

   /**
    * Sends an SMS through the device's messaging (WMA), off the UI thread; sent runs when the
    * device sent it, failed when it could not.
    */
   public static void sendSms(final String text, final String url, final Action sent, final Action failed) {
      new Thread(new Runnable() {
         public void run() {
            try {
               // The finally closes the connection even when send throws; a failure in open, send
               // or close reaches the catch and runs failed.
               MessageConnection sms = (MessageConnection) Connector.open(url);
               try {
                  TextMessage message = (TextMessage) sms.newMessage(MessageConnection.TEXT_MESSAGE);
                  message.setPayloadText(text);
                  sms.send(message);
               } finally {
                  sms.close();
               }
               // sent runs only after the message was sent and the connection closed. Both actions
               // must be non-null, and they run on this background thread.
               sent.run();
            } catch (IOException e) {
               failed.run();
            }
         }
      }).start();
   }

   // region requests

   /** Sends a message; a failed write is left to the reader, which reports the lost connection. */
   static void send(GameEvent message) {
      try {
         ConnectionManager.getInstance().send(message);
      } catch (IOException e) {
      }
   }

   private static GameEvent message(int command) {
      // Every request starts as a fresh event with its command number, and its body is written
      // after.
      return new GameEvent(command);
   }

   public void login(String nick, String password) {
      GameEvent m = message(LOGIN);
      // The order is nick, password, then client version; write errors are caught here, so login
      // does not throw IOException.
      try {
         m.writer().writeUTF(nick);
         m.writer().writeUTF(password);
         m.writer().writeUTF(AppController.getMidletVersion());
      } catch (IOException e) {
      }
      send(m);
   }

   /** Asks whether the nick is free; a free one is registered by SMS (ServerMessageHandler.inviteFriend). */
   public void register(String nick) {
      send(REGISTER, nick);
   }

   /** Asks how to get a new password for the nick by SMS (ServerMessageHandler.sendSms). */
   public void requestPassword(String nick) {
      send(PASSWORD_SMS, nick);
   }

   /** Sends a text with a number, such as feedback (5). */
   public void send(int command, String text) {
      // Shared by register, requestPassword, searchFriend and feedback, which differ only in their
      // command number.
      GameEvent m = message(command);
      try {
         m.writer().writeUTF(text);
      } catch (IOException e) {
      }
      send(m);
   }

   /** Sends a command of the given type with the text last entered (Room.getEnteredText). */
   public void sendCommand(int type) {
      // The type goes as one byte, then the text.
      GameEvent m = message(COMMAND);
      try {
         m.writer().writeByte(type);
         // The text comes from Room, not from a parameter, so it must have been entered before
         // this call.
         m.writer().writeUTF(Room.getEnteredText());
      } catch (IOException e) {
      }
      send(m);
   }

   /** Gives a server's question (CONFIRM) back as accepted. */
   public void confirm(byte type, byte option, byte value, String action) {
      // The reply is three bytes and one string, the same layout handle reads for an incoming
      // CONFIRM except for that message's second string.
      GameEvent m = message(CONFIRM);
      try {
         m.writer().writeByte(type);
         m.writer().writeByte(option);
         m.writer().writeByte(value);
         m.writer().writeUTF(action);
      } catch (IOException e) {
      }
      send(m);
   }

   public void requestUserInfo() {
      send(message(USER_INFO));
   }

   public void requestFriendList() {
      send(message(FRIEND_LIST));
   }

   public void searchFriend(String text) {
      send(SEARCH_FRIEND, text);
   }

   public void requestAddFriend(int id) {
      // The id goes as a four-byte int, and the answer comes back as one byte to
      // onAddFriendResult.
      sendInt(ADD_FRIEND, id);
   }

   /** Asks to delete the friend (ServerMessageHandler.onRemoveFriendResult). */
   public void requestRemoveFriend(int id) {
      sendInt(REMOVE_FRIEND, id);
   }

   public void transferMoney(String recipient, int amount) {
      GameEvent m = message(TRANSFER);
      try {
         // Recipient first, then the amount; the TRANSFER reply is read in the same case as COINS.
         m.writer().writeUTF(recipient);
         m.writer().writeInt(amount);
      } catch (IOException e) {
      }
      send(m);
   }

   /** Asks for the rooms of the game chosen last (its mode). */
   public void requestRoomList() {
      // Sends the mode set by requestGame or setMode; with mode 0 it asks for game 0.
      sendByte(ROOM_LIST, mode);
   }

   public void requestTableList(int roomId) {
      // The room id is written as one byte, so only its low eight bits are sent; for example, 300
      // goes as 44.
      sendByte(TABLE_LIST, roomId);
   }

   /** Opens a game: 1 Caro, 3 Tiến Lên, 5 Cờ tướng, 7 Phỏm. */
   public void requestGame(int gameId) {
      // The mode is set before the request is sent, so requestRoomList and the post-login handler
      // use the new game even before the server answers.
      mode = (byte) gameId;
      sendByte(OPEN_GAME, gameId);
   }

   /** Asks for the account page ("Q.Lý win"). */
   public void requestAccount() {
      send(message(ACCOUNT));
   }

   /** Asks for the shop's avatars. */
   public void requestShop() {
      send(message(SHOP));
   }

   /** Asks for the ranking lines of a game (the chat screen's tab id). */
   public void requestRanking(int gameId) {
      // The DATA reply carries the type byte back, then the lines, which handle copies into a
      // String array for AppController.showChatWith.
      sendByte(DATA, gameId);
   }

   /** Asks for an avatar's picture; the answer (AVATAR) goes to the image cache. */
   public void requestAvatar(short id) {
      GameEvent m = message(AVATAR);
      try {
         // The avatar id goes as a short, while requestItemImage sends its id as an int.
         m.writer().writeShort(id);
      } catch (IOException e) {
      }
      send(m);
   }

   /** Asks for a shop item's picture; the answer (ITEM_IMAGE) goes to the image cache. */
   public void requestItemImage(int id) {
      sendInt(ITEM_IMAGE, id);
   }

   /** Asks to buy an avatar of the shop; the answer (BUY_AVATAR) takes its price off. */
   public void requestBuyAvatar(short id) {
      GameEvent m = message(BUY_AVATAR);
      try {
         m.writer().writeShort(id);
      } catch (IOException e) {
      }
      send(m);
   }

   /** Asks for what follows a login (status line, money, messages). */
   public void requestAfterLogin() {
      send(message(AFTER_LOGIN));
   }

   private static void sendByte(int command, int value) {
      GameEvent m = message(command);
      try {
         m.writer().writeByte(value);
      } catch (IOException e) {
      }
      send(m);
   }

   private static void sendInt(int command, int value) {
      GameEvent m = message(command);
      try {
         m.writer().writeInt(value);
      } catch (IOException e) {
      }
      send(m);
   }

   // endregion

   // region messages from the server

   /** Handles one message from the server; the reader thread calls this for each. */
   static void handle(GameEvent e) throws IOException {
      // The reader is positioned at the body. Each case must read exactly the fields of its
      // command, in order, because nothing in the stream marks where one field ends and the next
      // begins.
      DataInputStream in = e.reader();
      switch (e.command) {
      case LOGIN:
         // A true flag is followed by id, coins, avatar and score; a false flag is followed by the
         // reason text, which is shown as the status after the busy indicator is hidden.
         if (in.readBoolean()) {
            AppController user = AppController.getInstance();
            user.id = in.readInt();
            user.coins = in.readLong();
            user.avatarId = in.readShort();
            // The user's fields are all set before ServerMessageHandler.login runs, so it sees
            // them.
            user.setScore(in.readInt());
            ServerMessageHandler.login();
         } else {
            AppController.hideBusy();
            ServerMessageHandler.showStatus(in.readUTF());
         }
         break;
      case REGISTER:
         // Java evaluates arguments left to right, so the reads happen in the order written: text,
         // flag, text, text.
         ServerMessageHandler.getInstance().inviteFriend(in.readUTF(), in.readBoolean(), in.readUTF(), in.readUTF());
         break;
      case PASSWORD_SMS:
         ServerMessageHandler.getInstance().sendSms(in.readByte(), in.readUTF(), in.readUTF());
         break;
      case SESSION_END:
         // the server ended the session (the nick logged in elsewhere): back to the home
         Network.setMode((byte) 0);
         // With no handler set, later commands that reach the default case are dropped.
         Session.getCurrent().currentHandler = null;
         AppController.resetNavigation();
         break;
      case COMMAND:
         ServerMessageHandler.handleCommand(in.readByte(), in.readUTF());
         break;
      case USER_INFO:
         AppController.showUserInfo(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
            in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
         break;
      case FRIEND_LIST:
         // The friend list and search results have the same body but go to different handlers.
         ServerMessageHandler.showNewList(readFriends(in));
         break;
      case SEARCH_FRIEND:
         ServerMessageHandler.addFriend(readFriends(in));
         break;
      case ADD_FRIEND:
         ServerMessageHandler.onAddFriendResult(in.readByte());
         break;
      case REMOVE_FRIEND:
         ServerMessageHandler.onRemoveFriendResult(in.readByte());
         break;
      // A transfer reply and a COINS message have the same body, a long balance and a text, so
      // they share one case.
      case TRANSFER:
      case COINS:
         ServerMessageHandler.setCoinsAndShow(in.readLong(), in.readUTF());
         break;
      case ROOM_LIST:
         AppController.showRoomList(readRooms(in));
         break;
      case SHOP:
         ServerMessageHandler.showShop(readOffers(in));
         break;
      case TABLE_LIST:
         // The room byte comes before the list.
         ServerMessageHandler.showListAt(in.readByte(), readRooms(in));
         break;
      case OPEN_GAME:
         ServerMessageHandler.loadRoomList(in.readByte(), in.readBoolean());
         break;
      case NOTICE:
         ServerMessageHandler.showNotice(in.readUTF());
         break;
      case MESSAGE:
         ServerMessageHandler.showMessage(in.readUTF());
         break;
      case STATUS:
         ServerMessageHandler.showStatus(in.readUTF());
         break;
      case STATUS_TEXT:
         ServerMessageHandler.setPlayerName(in.readUTF());
         break;
      case CHAT: {
         ChatMessage message = new ChatMessage();
         message.sender = in.readInt();
         message.target = in.readUTF();
         message.text = in.readUTF();
         ServerMessageHandler.addChatMessage(message);
         break;
      }
      case MENU: {
         Menu menu = new Menu();
         menu.title = in.readUTF();
         menu.items = readLines(in);
         ServerMessageHandler.showMenu(menu);
         break;
      }
      case DATA: {
         byte type = in.readByte();
         Vector lines = readLines(in);
         // copyInto needs an array at least as long as the vector; this one is sized exactly.
         String[] rows = new String[lines.size()];
         lines.copyInto(rows);
         AppController.showChatWith(type, rows);
         break;
      }
      case MENU_ITEMS:
         ServerMessageHandler.setAndShowList(readLines(in));
         break;
      case DOWNLOAD:
         ServerMessageHandler.getInstance().confirmDownload(in.readUTF(), in.readUTF());
         break;
      case CONFIRM:
         ServerMessageHandler.getInstance().confirmAction(in.readByte(), in.readByte(), in.readByte(), in.readUTF(),
            in.readUTF());
         break;
      case AVATAR: {
         // The avatar is wrapped in an AvatarHolder and handed to postEvent, unlike ITEM_IMAGE,
         // which goes straight to showAvatar.
         AvatarHolder avatar = new AvatarHolder();
         avatar.id = in.readShort();
         avatar.image = readImage(in);
         ServerMessageHandler.postEvent(avatar);
         break;
      }
      case ITEM_IMAGE:
         ServerMessageHandler.showAvatar(in.readInt(), readImage(in));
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
         // LIST_PAGE puts an int before the friend-format rows, and LIST_SORTED puts an int and
         // then a byte.
         ServerMessageHandler.showListPage(in.readInt(), readFriends(in));
         break;
      case LIST_SORTED:
         ServerMessageHandler.showListSorted(in.readInt(), in.readByte(), readFriends(in));
         break;
      case ROOM_CHOICE:
         ServerMessageHandler.showRoomChoice(readFriends(in));
         break;
      // The account reply and PANELS both carry id-and-text rows and open the same panel.
      case ACCOUNT:
      case PANELS:
         ServerMessageHandler.showPanel(readItems(in));
         break;
      case DETAIL_LIST:
         ServerMessageHandler.showDetailList(readItems(in));
         break;
      default:
         // Any command not listed above, including table and card events, goes to the current game
         // handler; when there is none, the message is dropped unread.
         Session session = Session.getCurrent();
         if (session.currentHandler != null) {
            session.currentHandler.handleEvent(e);
         }
         break;
      }
   }

   /** Applies a table event to the table (RoomController); other messages are left alone. */
   static void applyTableEvent(GameEvent e) {
      // Commands not in the switch are ignored, and an IOException from a short body drops the
      // rest of that event.
      DataInputStream in = e.reader();
      try {
         switch (e.command) {
         case OPEN_ROOM:
            // Two bytes and two ints, then the player list read by readPlayers.
            RoomController.openRoom(in.readByte(), in.readByte(), in.readInt(), in.readInt(),
               readPlayers(in));
            break;
         case PLAYER_LEFT:
            RoomController.refreshRoom(in.readInt(), in.readInt());
            break;
         case READY:
            RoomController.setReady(in.readInt(), in.readBoolean());
            break;
         case RESET_READY:
            RoomController.resetReady(in.readByte(), in.readByte(), in.readInt());
            break;
         case KICKED:
            // KICKED is the only case that calls through a new RoomController instance.
            new RoomController().onKicked(in.readByte(), in.readByte(), in.readInt());
            break;
         case CLOSE_BOARD:
            RoomController.closeBoard(in.readByte(), in.readByte(), in.readInt());
            break;
         case BOARD:
            // BOARD and MOVE carry the same nine fields: two bytes, an int, then six bytes.
            RoomController.updateBoard(in.readByte(), in.readByte(), in.readInt(), in.readByte(),
               in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
            break;
         case FINISH:
            RoomController.finishGame(in.readByte(), in.readByte());
            break;
         case END:
            RoomController.endGame(in.readByte(), in.readByte(), in.readInt());
            break;
         case SCORES:
            RoomController.updateScores(readScores(in));
            break;
         case START:
            RoomController.startBoard(in.readByte(), in.readByte(), in.readInt());
            break;
         case MOVE:
            RoomController.moveBoard(in.readByte(), in.readByte(), in.readInt(), in.readByte(),
               in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
            break;
         }
      } catch (IOException ex) {
      }
   }

   /** A count (short), then for each user: id (int), nick (UTF), online (boolean). */
   private static Vector readFriends(DataInputStream in) throws IOException {
      int n = in.readShort();
      // The vector is sized to the count up front; every read helper below follows the same
      // pattern.
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         Friend f = new Friend();
         f.id = in.readInt();
         f.name = in.readUTF();
         f.online = in.readBoolean();
         v.addElement(f);
      }
      return v;
   }

   /** A count (short), then for each room or table: id (int), name (UTF), players (short). */
   private static Vector readRooms(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         v.addElement(new RoomEntry(in.readInt(), in.readUTF(), in.readShort()));
      }
      return v;
   }

   /** A count (short), then for each row: id (int), text (UTF). */
   private static Vector readItems(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         v.addElement(new ListItem(in.readInt(), in.readUTF()));
      }
      return v;
   }

   /** A count (short), then for each avatar on sale: id (int), name (UTF), price (int). */
   private static Vector readOffers(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         // The ints are boxed because a Vector holds only objects, so readers of this list must
         // cast each element back to Integer or String.
         v.addElement(new Object[] {new Integer(in.readInt()), in.readUTF(), new Integer(in.readInt())});
      }
      return v;
   }

   /** The same as readItems, each row as {Integer id, String text}. */
   private static Vector readRows(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         v.addElement(new Object[] {new Integer(in.readInt()), in.readUTF()});
      }
      return v;
   }

   /** A count (short), then the lines (UTF). */
   private static Vector readLines(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         v.addElement(in.readUTF());
      }
      return v;
   }

   /**
    * A count (short), then for each player: id (int), nick (UTF), avatar (short), ready
    * (boolean), coins (long), score (int), stake (int).
    */
   private static Vector readPlayers(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         Player p = new Player();
         p.id = in.readInt();
         p.name = in.readUTF();
         p.avatar = in.readShort();
         p.ready = in.readBoolean();
         p.coins = in.readLong();
         // stake must already exist after new Player(), because only its amount is written here.
         p.setScore(in.readInt());
         p.stake.amount = in.readInt();
         v.addElement(p);
      }
      return v;
   }

   /** A count (short), then for each player: id (int), score change (int), coin change (int). */
   private static Vector readScores(DataInputStream in) throws IOException {
      int n = in.readShort();
      Vector v = new Vector(n);
      for (int i = 0; i < n; i++) {
         ScoreEntry s = new ScoreEntry();
         s.playerId = in.readInt();
         s.amount = in.readInt();
         s.coinsDelta = in.readInt();
         v.addElement(s);
      }
      return v;
   }

   /** A length (int), then the PNG bytes. */
   private static Image readImage(DataInputStream in) throws IOException {
      // The length prefix sizes the array. readFully blocks until every byte has arrived and
      // throws EOFException if the stream ends first, and createImage then decodes the bytes.
      byte[] png = new byte[in.readInt()];
      in.readFully(png);
      return Image.createImage(png, 0, png.length);
   }

   // endregion
}
