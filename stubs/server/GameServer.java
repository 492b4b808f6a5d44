/*
 * A STAND-IN for the game server, not the real one: a plain JDK program that speaks the protocol of
 * the clients (the table in stubs/server/protocol.txt) so both MIDlets can be run and tested.
 * It keeps everything in memory (accounts, friends, money, rooms, tables, chat, the shop) and
 * answers each request from that state; nothing is saved when it stops.
 *
 * Game socket (default 5000): each message, both ways, is byte command, int length, payload
 * (DataOutputStream fields). HTTP (default 8080): GET /redirect ("127.0.0.1:<game port>"),
 * GET /info (the MIDlet-Info-URL page), POST /sms (body "address\ntext": the SMS device stand-in
 * delivers the messages the phones send; the answer is the operator's reply SMS).
 *
 * Start: javac -d target/stubs stubs/server/*.java && java -cp target/stubs GameServer [gamePort [httpPort]]
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {

    // requests and replies (numbers of the shared protocol table)
    static final int LOGIN = 1, REGISTER = 2, COMMAND = 4, FEEDBACK = 5, USER_INFO = 6, FRIEND_LIST = 7,
            SEARCH_FRIEND = 8, ADD_FRIEND = 9, REMOVE_FRIEND = 10, TRANSFER = 11, ROOM_LIST = 12,
            TABLE_LIST = 13, OPEN_GAME = 14, ACCOUNT = 15, SHOP = 16, DATA = 17, AFTER_LOGIN = 18,
            TABLE_JOIN = 20, PAGE = 21, INVITE = 22, LEAVE_ROOM = 23, LEAVE_TABLE = 24, LOGOUT = 25;
    static final int NOTICE = 30, MESSAGE = 31, STATUS = 32, STATUS_TEXT = 33, CHAT = 34, COINS = 37,
            CONFIRM = 39, AVATAR = 40, ITEM_IMAGE = 41, BUY_AVATAR = 42, PASSWORD_CHANGED = 43,
            LIST_PAGE = 46, ROOM_CHOICE = 48, PASSWORD_SMS = 51, SESSION_END = 52, ROUND_ACK = 53;
    // table requests (copy B's TableMenu)
    static final int READY_SET = 80, START_GAME = 81, KICK = 82, MOVE = 83, PLAY = 84, PASS = 85;

    /** The games: 1 Caro, 3 Tiến Lên, 5 Cờ tướng, 7 Phỏm. Each has one room whose id is the game id. */
    static final int[] GAMES = { 1, 3, 5, 7 };
    static final String[] GAME_NAMES = { "", "Caro", "", "Tiến Lên", "", "Cờ tướng", "", "Phỏm" };

    /** Register: the phone sends REG_PREFIX + nick + " " + password to REG_NUMBER. */
    static final String REG_PREFIX = "DK ", REG_NUMBER = "8055";
    /** Forgotten password: the phone sends PW_PREFIX + nick to PW_NUMBER; the reply SMS holds a new password. */
    static final String PW_PREFIX = "MK ", PW_NUMBER = "8155";
    static final long START_COINS = 10000;
    static final int MAX_FRIENDS = 50;

    static final Object LOCK = new Object();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<Integer, Account> accountsById = new LinkedHashMap<>();
    static final List<Session> sessions = new ArrayList<>();
    static final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** The avatars on sale: id -> {name, price}. */
    static final Map<Integer, Object[]> shop = new LinkedHashMap<>();
    static final List<String> feedback = new ArrayList<>();
    static final Random random = new Random();
    static int nextId = 1001;
    static int gamePort = 5000;
    static int httpPort = 8080;

    public static void main(final String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length > 0) {
            gamePort = Integer.parseInt(args[0]);
        }
        if (args.length > 1) {
            httpPort = Integer.parseInt(args[1]);
        }
        seed();
        startHttp();
        final ServerSocket server = new ServerSocket(gamePort, 50, InetAddress.getByName("127.0.0.1"));
        log("game socket on 127.0.0.1:" + gamePort + ", http on 127.0.0.1:" + httpPort);
        while (true) {
            final Socket socket = server.accept();
            final Session s = new Session(socket);
            synchronized (LOCK) {
                sessions.add(s);
            }
            new Thread(s, "session-" + s.number).start();
        }
    }

    /** The accounts, friendships, rooms and shop the stand-in starts with. */
    static void seed() {
        final String[] nicks = { "an", "binh", "cuong", "dung" };
        for (int i = 0; i < nicks.length; i++) {
            final Account a = newAccount(nicks[i], "123456");
            a.coins = 50000 - i * 10000;
            a.addScore(1, 4 - i);
            a.name = new String[] { "Nguyễn Văn An", "Trần Thị Bình", "Lê Văn Cường", "Phạm Thị Dung" }[i];
            a.sex = i % 2 == 0 ? "Nam" : "Nữ";
            a.age = 20 + i;
            a.address = new String[] { "Hà Nội", "Hải Phòng", "Đà Nẵng", "Huế" }[i];
        }
        account("an").friends.add(account("binh").id);
        account("binh").friends.add(account("an").id);
        account("an").friends.add(account("cuong").id);
        for (final int g : GAMES) {
            rooms.put(g, new Room(g, GAME_NAMES[g]));
        }
        final String[] names = { "Mèo", "Chó", "Gấu", "Thỏ", "Hổ", "Rồng" };
        final int[] prices = { 1000, 2000, 3000, 5000, 8000, 10000 };
        for (int i = 0; i < names.length; i++) {
            shop.put(i + 1, new Object[] { names[i], prices[i] });
        }
    }

    static Account newAccount(final String nick, final String password) {
        final Account a = new Account(nextId++, nick, password);
        accounts.put(nick.toLowerCase(), a);
        accountsById.put(a.id, a);
        return a;
    }

    static Account account(final String nick) {
        return nick == null ? null : accounts.get(nick.toLowerCase());
    }

    static Session sessionOf(final Account a) {
        for (final Session s : sessions) {
            if (s.account == a && a != null) {
                return s;
            }
        }
        return null;
    }

    static boolean online(final Account a) {
        return sessionOf(a) != null;
    }

    /** Sends a message to the account's session, if it is logged in. */
    static void sendTo(final Account a, final int command, final Out payload) {
        final Session s = sessionOf(a);
        if (s != null) {
            s.send(command, payload);
        }
    }

    static void log(final String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
        System.out.flush();
    }

    // region accounts

    /** An account: nick, password, coins, avatar, score (per game too), friends, transfers and inbox. */
    static final class Account {
        final int id;
        final String nick;
        String password;
        long coins = START_COINS;
        short avatar;
        int score;
        /** The profile the own-info page shows. */
        String name = "", sex = "", address = "";
        int age;
        final Map<Integer, Integer> gameScores = new LinkedHashMap<>();
        final Set<Integer> friends = new LinkedHashSet<>();
        final List<String> history = new ArrayList<>();
        /** Chat messages received while offline: {Integer type, String from, String text}. */
        final List<Object[]> inbox = new ArrayList<>();

        Account(final int id, final String nick, final String password) {
            this.id = id;
            this.nick = nick;
            this.password = password;
        }

        /** Adds to the score of a game and the total, neither going below 0; returns the change made. */
        int addScore(final int game, final int delta) {
            final int old = gameScores.getOrDefault(game, 0);
            final int now = Math.max(0, old + delta);
            gameScores.put(game, now);
            score = Math.max(0, score + now - old);
            return now - old;
        }

        /** Adds coins, never going below 0; returns the change made. */
        long addCoins(final long delta) {
            final long old = coins;
            coins = Math.max(0, coins + delta);
            return coins - old;
        }

        void note(final String line) {
            history.add(0, new SimpleDateFormat("dd/MM HH:mm").format(new Date()) + " " + line);
            if (history.size() > 10) {
                history.remove(history.size() - 1);
            }
        }
    }

    /** A room of a game: its tables, and the players in it. */
    static final class Room {
        final int id;
        final String name;
        final Table[] tables = new Table[6];

        Room(final int game, final String name) {
            this.id = game;
            this.name = name;
            final int[] stakes = { 1000, 1000, 2000, 2000, 5000, 5000 };
            for (int i = 0; i < tables.length; i++) {
                tables[i] = new Table(this, i + 1, stakes[i]);
            }
        }

        Table table(final int id) {
            return id >= 1 && id <= tables.length ? tables[id - 1] : null;
        }

        List<Session> members() {
            final List<Session> list = new ArrayList<>();
            for (final Session s : sessions) {
                if (s.room == this && s.account != null) {
                    list.add(s);
                }
            }
            return list;
        }
    }

    // endregion

    // region messages

    /** A payload being written. */
    static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bytes);

        Out b(final int v) {
            try { d.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out bool(final boolean v) {
            try { d.writeBoolean(v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out s(final int v) {
            try { d.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out i(final int v) {
            try { d.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out l(final long v) {
            try { d.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out utf(final String v) {
            try { d.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new RuntimeException(e); }
            return this;
        }
        Out raw(final byte[] v) {
            bytes.write(v, 0, v.length);
            return this;
        }
        byte[] data() {
            return bytes.toByteArray();
        }
    }

    static Out out() {
        return new Out();
    }

    /** FRIENDS rows: short n; n x {int id, UTF nick, boolean online}. */
    static Out friends(final List<Account> list) {
        final Out o = out().s(list.size());
        for (final Account a : list) {
            o.i(a.id).utf(a.nick).bool(online(a));
        }
        return o;
    }

    /** A small PNG standing for an avatar or a shop item: a square in a colour of its own. */
    static byte[] picture(final int id) {
        final BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.6f, 0.9f));
        g.fillRect(0, 0, 24, 24);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, 23, 23);
        g.drawString(String.valueOf(id % 100), 5, 16);
        g.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return png.toByteArray();
    }

    // endregion

    // region sessions

    /** One client connection: reads its requests and answers them; the account once logged in. */
    static final class Session implements Runnable {
        static int count;
        final int number = ++count;
        final Socket socket;
        final DataOutputStream output;
        Account account;
        /** The game opened last (OPEN_GAME), the room entered and the table sat at. */
        int game;
        Room room;
        Table table;

        Session(final Socket socket) throws IOException {
            this.socket = socket;
            this.output = new DataOutputStream(socket.getOutputStream());
        }

        String who() {
            return "#" + number + (account == null ? "" : " " + account.nick);
        }

        void send(final int command, final Out payload) {
            final byte[] data = payload == null ? new byte[0] : payload.data();
            synchronized (output) {
                try {
                    output.writeByte(command);
                    output.writeInt(data.length);
                    output.write(data);
                    output.flush();
                } catch (IOException e) {
                    // the reader notices the closed socket and cleans up
                }
            }
        }

        void message(final String text) {
            send(MESSAGE, out().utf(text));
        }

        public void run() {
            GameServer.log(who() + " connected from " + socket.getRemoteSocketAddress());
            try {
                final DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    final int command = in.readByte();
                    final byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    synchronized (LOCK) {
                        try {
                            handle(command, new DataInputStream(new java.io.ByteArrayInputStream(data)));
                        } catch (IOException e) {
                            log(who() + " request " + command + ": short payload (" + data.length + " bytes)");
                        }
                    }
                }
            } catch (IOException e) {
                // closed
            }
            synchronized (LOCK) {
                GameServer.log(who() + " disconnected");
                logout();
                sessions.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        /** Leaves the table and the room and forgets the account. */
        void logout() {
            leaveRoom();
            account = null;
            game = 0;
        }

        void leaveRoom() {
            if (table != null) {
                table.leave(this, false);
            }
            room = null;
        }

        void log(final String text) {
            GameServer.log(who() + " " + text);
        }

        void handle(final int command, final DataInputStream in) throws IOException {
            switch (command) {
            case LOGIN: {
                final String nick = in.readUTF();
                final String password = in.readUTF();
                final String version = in.readUTF();
                final Account a = account(nick);
                if (a == null || !a.password.equals(password)) {
                    log("LOGIN " + nick + " (version " + version + ") -> refused");
                    send(LOGIN, out().bool(false).utf("Sai nick hoặc mật khẩu."));
                    return;
                }
                if (account != null) {
                    logout();
                }
                final Session other = sessionOf(a);
                if (other != null) {
                    other.logout();
                    other.send(SESSION_END, null);
                    other.log("SESSION_END (" + a.nick + " logged in elsewhere)");
                }
                account = a;
                log("LOGIN " + nick + " (version " + version + ") -> ok, id " + a.id);
                send(LOGIN, out().bool(true).i(a.id).l(a.coins).s(a.avatar).i(a.score));
                return;
            }
            case REGISTER: {
                final String nick = in.readUTF().trim();
                final boolean free = nick.length() > 0 && nick.indexOf(' ') < 0 && account(nick) == null;
                log("REGISTER " + nick + " -> " + (free ? "free" : "taken"));
                send(REGISTER, out().utf(nick).bool(free).utf(REG_PREFIX).utf(REG_NUMBER));
                return;
            }
            case PASSWORD_SMS: {
                final String nick = in.readUTF();
                if (account(nick) == null) {
                    log("PASSWORD_SMS " + nick + " -> no such nick");
                    message("Nick " + nick + " không tồn tại.");
                    return;
                }
                log("PASSWORD_SMS " + nick + " -> SMS " + PW_PREFIX + "<nick> to " + PW_NUMBER);
                send(PASSWORD_SMS, out().b(1).utf(PW_PREFIX + "?Soạn " + PW_PREFIX + "<nick> gửi " + PW_NUMBER
                        + " (1000đ) để nhận mật khẩu mới").utf(PW_NUMBER));
                return;
            }
            case FEEDBACK: {
                final String text = in.readUTF();
                feedback.add(text);
                log("FEEDBACK " + text);
                return;
            }
            }
            if (account == null) {
                log("request " + command + " before login -> refused");
                message("Bạn chưa đăng nhập.");
                return;
            }
            final Account me = account;
            switch (command) {
            case AFTER_LOGIN: {
                int n = 0;
                for (final Session s : sessions) {
                    if (s.account != null) {
                        n++;
                    }
                }
                log("AFTER_LOGIN -> status, " + me.inbox.size() + " stored messages");
                send(STATUS_TEXT, out().utf("Chào " + me.nick + "! " + n + " người đang online."));
                for (final Object[] m : me.inbox) {
                    send(CHAT, out().i((Integer) m[0]).utf((String) m[1]).utf((String) m[2]));
                }
                me.inbox.clear();
                return;
            }
            case LOGOUT:
                log("LOGOUT");
                logout();
                return;
            case COMMAND: {
                final int type = in.readByte();
                in.readUTF();
                if (type != 1) {
                    log("COMMAND " + type + " -> unknown type, ignored");
                    return;
                }
                // The text of an invitation for the user to send to friends.
                log("COMMAND gift -> invitation");
                send(COMMAND, out().b(1).utf(me.nick + " mời bạn chơi Caro, Tiến Lên, Cờ tướng, Phỏm: http://127.0.0.1:"
                        + httpPort + "/info"));
                return;
            }
            case USER_INFO: {
                int rank = 1;
                for (final Account a : accounts.values()) {
                    if (a.score > me.score) {
                        rank++;
                    }
                }
                log("USER_INFO");
                send(USER_INFO, out().i(0).utf(me.nick).utf("Tên: " + me.name).utf("Giới tính: " + me.sex)
                        .utf("Tuổi: " + me.age).utf("Địa chỉ: " + me.address).utf("Tiền: " + me.coins).utf("")
                        .utf("Xếp hạng: " + rank + "/" + accounts.size()));
                return;
            }
            case FRIEND_LIST: {
                final List<Account> list = new ArrayList<>();
                for (final int id : me.friends) {
                    list.add(accountsById.get(id));
                }
                log("FRIEND_LIST -> " + list.size());
                send(FRIEND_LIST, friends(list));
                return;
            }
            case SEARCH_FRIEND: {
                final String text = in.readUTF().trim().toLowerCase();
                final List<Account> list = new ArrayList<>();
                if (text.length() >= 1) {
                    for (final Account a : accounts.values()) {
                        if (a != me && a.nick.toLowerCase().contains(text) && list.size() < 20) {
                            list.add(a);
                        }
                    }
                }
                log("SEARCH_FRIEND " + text + " -> " + list.size());
                send(SEARCH_FRIEND, friends(list));
                return;
            }
            case ADD_FRIEND: {
                final Account a = accountsById.get(in.readInt());
                final int result;
                if (a == null || a == me || me.friends.contains(a.id)) {
                    result = 1;
                } else if (me.friends.size() >= MAX_FRIENDS) {
                    result = 2;
                } else {
                    me.friends.add(a.id);
                    result = 0;
                }
                log("ADD_FRIEND " + (a == null ? "?" : a.nick) + " -> " + result);
                send(ADD_FRIEND, out().b(result));
                return;
            }
            case REMOVE_FRIEND: {
                final int id = in.readInt();
                final boolean ok = me.friends.remove(id);
                log("REMOVE_FRIEND " + id + " -> " + (ok ? 0 : 1));
                send(REMOVE_FRIEND, out().b(ok ? 0 : 1));
                return;
            }
            case TRANSFER: {
                final String nick = in.readUTF().trim();
                final int amount = in.readInt();
                final Account to = account(nick);
                final String text;
                if (to == null) {
                    text = "Không tìm thấy nick " + nick + ".";
                } else if (to == me) {
                    text = "Không thể chuyển tiền cho chính mình.";
                } else if (amount <= 0) {
                    text = "Số tiền không hợp lệ.";
                } else if (amount > me.coins) {
                    text = "Bạn không đủ tiền để chuyển " + amount + ".";
                } else {
                    me.coins -= amount;
                    to.coins += amount;
                    me.note("Chuyển " + amount + " cho " + to.nick);
                    to.note("Nhận " + amount + " từ " + me.nick);
                    text = "Đã chuyển " + amount + " cho " + to.nick + ". Số dư: " + me.coins;
                    sendTo(to, COINS, out().l(to.coins).utf(me.nick + " đã chuyển cho bạn " + amount + "."));
                }
                log("TRANSFER " + amount + " to " + nick + " -> " + text);
                send(TRANSFER, out().l(me.coins).utf(text));
                return;
            }
            case OPEN_GAME: {
                final int g = in.readByte();
                if (!rooms.containsKey(g)) {
                    log("OPEN_GAME " + g + " -> no such game");
                    message("Trò chơi này chưa có.");
                    return;
                }
                if (room != null && room.id != g) {
                    leaveRoom();
                }
                game = g;
                log("OPEN_GAME " + g + " (" + GAME_NAMES[g] + ")");
                send(OPEN_GAME, out().b(g).bool(true));
                return;
            }
            case ROOM_LIST: {
                final int g = in.readByte();
                sendRoomList(g);
                return;
            }
            case TABLE_LIST: {
                final Room r = rooms.get((int) in.readByte());
                if (r == null) {
                    log("TABLE_LIST -> no such room");
                    message("Phòng này không có.");
                    return;
                }
                if (room != r) {
                    leaveRoom();
                    room = r;
                    game = r.id;
                } else if (table != null) {
                    table.leave(this, false);
                }
                sendTableList();
                return;
            }
            case LEAVE_ROOM: {
                final int g = room != null ? room.id : game;
                log("LEAVE_ROOM");
                leaveRoom();
                sendRoomList(g);
                return;
            }
            case LEAVE_TABLE:
                log("LEAVE_TABLE");
                if (table != null) {
                    table.leave(this, false);
                }
                if (room != null) {
                    sendTableList();
                }
                return;
            case TABLE_JOIN: {
                final Room r = rooms.get((int) in.readByte());
                final int t = in.readByte();
                final boolean start = in.readBoolean();
                final Table tb = r == null ? null : r.table(t);
                log("TABLE_JOIN room " + (r == null ? "?" : r.id) + " table " + t + (start ? " (play)" : ""));
                if (tb == null) {
                    message("Bàn này không có.");
                    return;
                }
                if (room != r) {
                    leaveRoom();
                    room = r;
                    game = r.id;
                }
                tb.join(this, start);
                return;
            }
            case ROOM_CHOICE: {
                final List<Account> list = new ArrayList<>();
                if (room != null) {
                    for (final Session s : room.members()) {
                        if (s.table == null && s != this) {
                            list.add(s.account);
                        }
                    }
                }
                log("ROOM_CHOICE -> " + list.size());
                send(ROOM_CHOICE, friends(list));
                return;
            }
            case INVITE: {
                final Account a = accountsById.get(in.readInt());
                final Session s = sessionOf(a);
                if (table == null) {
                    message("Bạn cần ngồi vào một bàn trước khi mời.");
                } else if (s == null) {
                    message("Người này không online.");
                } else if (s.table != null) {
                    message(a.nick + " đang ngồi ở bàn khác.");
                } else {
                    s.send(CONFIRM, out().b(1).b(table.room.id).b(table.id).utf(me.nick)
                            .utf(me.nick + " mời bạn vào " + table.name() + " phòng " + table.room.name + ". Đồng ý?"));
                    message("Đã mời " + a.nick + ".");
                }
                log("INVITE " + (a == null ? "?" : a.nick));
                return;
            }
            case CONFIRM: {
                final int kind = in.readByte();
                final int first = in.readByte();
                final int second = in.readByte();
                final String value = in.readUTF();
                log("CONFIRM kind " + kind + " " + first + "/" + second + " " + value);
                if (kind == 1) {
                    final Room r = rooms.get(first);
                    final Table tb = r == null ? null : r.table(second);
                    if (tb != null) {
                        if (room != r) {
                            leaveRoom();
                            room = r;
                            game = r.id;
                        }
                        // the invitee's phone opens the game of the table before its events come
                        send(OPEN_GAME, out().b(game).bool(false));
                        tb.join(this, false);
                    }
                }
                return;
            }
            case CHAT: {
                final int type = in.readInt();
                final String to = in.readUTF();
                final String text = in.readUTF();
                Room chatRoom = null;
                for (final Room r : rooms.values()) {
                    if (r.name.equalsIgnoreCase(to)) {
                        chatRoom = r;
                    }
                }
                final Account a = account(to);
                if (a != null) {
                    log("CHAT to " + a.nick + (online(a) ? "" : " (stored)") + ": " + text);
                    deliverChat(a, type, me.nick, text);
                } else if (chatRoom != null) {
                    log("CHAT to room " + chatRoom.name + ": " + text);
                    for (final Session s : chatRoom.members()) {
                        if (s != this) {
                            s.send(CHAT, out().i(type).utf(chatRoom.name).utf(me.nick + ": " + text));
                        }
                    }
                } else {
                    log("CHAT to " + to + " -> no such nick or room");
                    message("Không tìm thấy " + to + ".");
                }
                return;
            }
            case ACCOUNT: {
                final List<String> rows = new ArrayList<>();
                rows.add("Nick: " + me.nick);
                rows.add("Tài khoản: " + me.coins);
                rows.add("Điểm: " + me.score);
                for (final int g : GAMES) {
                    rows.add(GAME_NAMES[g] + ": " + me.gameScores.getOrDefault(g, 0) + " điểm");
                }
                rows.addAll(me.history);
                final Out o = out().s(rows.size());
                for (int i = 0; i < rows.size(); i++) {
                    o.i(i).utf(rows.get(i));
                }
                log("ACCOUNT -> " + rows.size() + " rows");
                send(ACCOUNT, o);
                return;
            }
            case SHOP: {
                final Out o = out().s(shop.size());
                for (final Map.Entry<Integer, Object[]> e : shop.entrySet()) {
                    o.i(e.getKey()).utf((String) e.getValue()[0]).i((Integer) e.getValue()[1]);
                }
                log("SHOP -> " + shop.size() + " avatars");
                send(SHOP, o);
                return;
            }
            case BUY_AVATAR: {
                final int id = in.readShort();
                final Object[] offer = shop.get(id);
                if (offer == null) {
                    log("BUY_AVATAR " + id + " -> not on sale");
                    message("Không có avatar này.");
                } else if (me.coins < (Integer) offer[1]) {
                    log("BUY_AVATAR " + id + " -> too little money");
                    message("Bạn không đủ tiền mua avatar " + offer[0] + " (" + offer[1] + ").");
                } else {
                    me.coins -= (Integer) offer[1];
                    me.avatar = (short) id;
                    me.note("Mua avatar " + offer[0] + " " + offer[1]);
                    log("BUY_AVATAR " + id + " -> bought, coins " + me.coins);
                    send(BUY_AVATAR, out().s(id));
                }
                return;
            }
            case AVATAR: {
                final int id = in.readShort();
                final byte[] png = picture(id);
                log("AVATAR " + id + " -> " + png.length + " bytes");
                send(AVATAR, out().s(id).i(png.length).raw(png));
                return;
            }
            case ITEM_IMAGE: {
                final int id = in.readInt();
                final byte[] png = picture(id);
                log("ITEM_IMAGE " + id + " -> " + png.length + " bytes");
                send(ITEM_IMAGE, out().i(id).i(png.length).raw(png));
                return;
            }
            case DATA: {
                final int page = in.readByte();
                final boolean byGame = page >= 0 && page < GAME_NAMES.length && GAME_NAMES[page].length() > 0;
                final List<Account> list = new ArrayList<>(accounts.values());
                list.sort((x, y) -> score(y, byGame ? page : 0) - score(x, byGame ? page : 0));
                final int n = Math.min(10, list.size());
                final Out o = out().b(page).s(n + 1);
                o.utf("Xếp hạng " + (byGame ? GAME_NAMES[page] : "chung"));
                for (int i = 0; i < n; i++) {
                    o.utf((i + 1) + ". " + list.get(i).nick + " " + score(list.get(i), byGame ? page : 0) + " điểm");
                }
                log("DATA " + page + " -> ranking of " + n);
                send(DATA, o);
                return;
            }
            case PAGE: {
                final int id = in.readInt();
                final Room r = rooms.get(id);
                final List<Account> list = new ArrayList<>();
                if (r != null) {
                    for (final Session s : r.members()) {
                        list.add(s.account);
                    }
                }
                log("PAGE " + id + " -> " + list.size() + " players");
                send(LIST_PAGE, out().i(0).raw(friends(list).data()));
                return;
            }
            }
            if ((command >= READY_SET && command <= PASS) || command == ROUND_ACK) {
                handleTable(command, in);
            } else {
                log("request " + command + " -> unknown, ignored");
            }
        }

        /** A table request: room and table first (53: table, then room), then the rest. */
        void handleTable(final int command, final DataInputStream in) throws IOException {
            int r = in.readByte();
            int t = in.readByte();
            if (command == ROUND_ACK) {
                final int swap = r;
                r = t;
                t = swap;
            }
            if (table == null || table.room.id != r || table.id != t) {
                log("table request " + command + " for " + r + "/" + t + " -> not at that table, ignored");
                return;
            }
            log("table request " + command + " at " + r + "/" + t);
            switch (command) {
            case READY_SET:
                table.ready(this, in.readByte() != 0);
                break;
            case START_GAME:
                table.start(this);
                break;
            case KICK:
                table.kick(this, in.readInt());
                break;
            case MOVE:
                table.move(this, in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
                break;
            case PLAY: {
                final byte[] cards = new byte[in.readByte()];
                in.readFully(cards);
                table.play(this, cards);
                break;
            }
            case PASS:
                table.pass(this);
                break;
            case ROUND_ACK:
                table.roundAck(this);
                break;
            }
        }

        void sendRoomList(final int g) {
            final Out o = out();
            final Room r = rooms.get(g);
            if (r == null) {
                o.s(0);
            } else {
                o.s(1).i(r.id).utf(r.name).s(r.members().size());
            }
            log("ROOM_LIST " + g + " -> " + (r == null ? 0 : 1) + " room");
            send(ROOM_LIST, o);
        }

        void sendTableList() {
            final Out o = out().b(room.id).s(room.tables.length);
            for (final Table t : room.tables) {
                o.i(t.id).utf(t.name() + " - " + t.stake + (t.playing ? " (đang chơi)" : "")).s(t.players.size());
            }
            log("TABLE_LIST " + room.id + " -> " + room.tables.length + " tables");
            send(TABLE_LIST, o);
        }
    }

    static int score(final Account a, final int game) {
        return game == 0 ? a.score : a.gameScores.getOrDefault(game, 0);
    }

    /** A chat message to a nick: at once when it is online, else kept for its next login. */
    static void deliverChat(final Account to, final int type, final String from, final String text) {
        final Session s = sessionOf(to);
        if (s != null) {
            s.send(CHAT, out().i(type).utf(from).utf(text));
        } else {
            to.inbox.add(new Object[] { type, from, text });
        }
    }

    // endregion

    // region http

    static void startHttp() throws IOException {
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
        http.createContext("/redirect", x -> {
            log("http " + x.getRequestMethod() + " /redirect");
            reply(x, 200, "127.0.0.1:" + gamePort);
        });
        http.createContext("/info", x -> {
            log("http " + x.getRequestMethod() + " /info");
            reply(x, 200, "Trò chơi khác: Caro, Tiến Lên, Cờ tướng, Phỏm.\n"
                    + "(Trang của máy chủ thay thế, không phải máy chủ thật.)\n");
        });
        http.createContext("/sms", x -> {
            if (!"POST".equals(x.getRequestMethod())) {
                reply(x, 405, "POST address\\ntext");
                return;
            }
            final String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
            final int nl = body.indexOf('\n');
            final String address = nl < 0 ? body.trim() : body.substring(0, nl).trim();
            final String text = nl < 0 ? "" : body.substring(nl + 1).trim();
            final String answer;
            synchronized (LOCK) {
                answer = sms(address, text);
            }
            log("http POST /sms to " + address + ": " + text + " -> " + answer);
            reply(x, 200, answer);
        });
        http.start();
    }

    /** Takes an SMS a phone sent; returns the reply SMS. */
    static String sms(final String address, final String text) {
        String number = address.startsWith("sms://") ? address.substring(6) : address;
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        final String upper = text.toUpperCase();
        if (number.equals(REG_NUMBER) && upper.startsWith(REG_PREFIX.trim())) {
            final String[] parts = text.substring(REG_PREFIX.trim().length()).trim().split("\\s+", 2);
            if (parts.length < 2 || parts[0].length() == 0 || parts[1].trim().length() == 0) {
                return "Sai cú pháp. Soạn " + REG_PREFIX + "<nick> <mật khẩu> gửi " + REG_NUMBER + ".";
            }
            if (account(parts[0]) != null) {
                return "Nick " + parts[0] + " đã có người dùng.";
            }
            newAccount(parts[0], parts[1].trim());
            return "Đăng ký thành công nick " + parts[0] + ". Mật khẩu: " + parts[1].trim();
        }
        if (number.equals(PW_NUMBER) && upper.startsWith(PW_PREFIX.trim())) {
            final Account a = account(text.substring(PW_PREFIX.trim().length()).trim());
            if (a == null) {
                return "Nick không tồn tại.";
            }
            a.password = String.valueOf(100000 + random.nextInt(900000));
            final Session s = sessionOf(a);
            if (s != null) {
                s.send(PASSWORD_CHANGED, null);
            }
            return "Mật khẩu mới của " + a.nick + ": " + a.password;
        }
        return "Tin nhắn sai cú pháp hoặc sai số.";
    }

    static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    static void reply(final HttpExchange x, final int code, final String text) throws IOException {
        final byte[] data = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        x.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        final OutputStream o = x.getResponseBody();
        o.write(data);
        o.close();
    }

    // endregion
}
