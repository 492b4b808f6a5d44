/*
 * Part of the STAND-IN for the game server (not the real one): a table of a room, its seats, ready
 * flags and owner, and the game played at it. It judges no more than it must: it keeps the turns,
 * relays the moves and plays the clients send, checks a move or play is the player's to make with
 * pieces or cards he holds, sees the plain ends (Caro five in a row, a general taken, a hand played
 * out, the Phỏm rounds done) and applies the scores, coins and score never going below 0.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Table {

    // table events (S->C), numbers of the shared protocol table
    static final int OPEN_ROOM = 60, PLAYER_LEFT = 61, READY = 62, RESET_READY = 63, KICKED = 64, FINISH = 67,
            SCORES = 69, ROUND_START = 70, FINISHED = 71, HAND = 72, POINTS = 73, GAME_END = 74, DEAL = 75,
            SEATS = 76, START = 77, MOVE = 78;
    static final int TURN_SECONDS = 20, MOVE_SECONDS = 30, CLOCK_SECONDS = 600;

    final GameServer.Room room;
    final int id;
    final int stake;
    /** The seated players in seat order. */
    final List<GameServer.Account> players = new ArrayList<>();
    final Set<Integer> ready = new HashSet<>();
    int owner = -1;
    boolean playing;
    int round;

    // board games: the cells (as the clients keep them), who moved first, whose turn
    byte[][] cells;
    int first;
    int turn;

    // card games: play order, hands, the one to play
    final List<Integer> order = new ArrayList<>();
    final Map<Integer, List<Byte>> hands = new HashMap<>();
    int active = -1;
    // Tiến Lên: whether a card was played yet, who played the cards on the table, who passed on them,
    // who played out his hand (in order)
    boolean anyPlayed;
    int lastBy = -1;
    final Set<Integer> passed = new HashSet<>();
    final List<Integer> finished = new ArrayList<>();
    // Phỏm: the stock, the discards of each player, whether the one to play has drawn
    final List<Byte> deck = new ArrayList<>();
    final Map<Integer, Integer> discards = new HashMap<>();
    boolean drew;

    Table(final GameServer.Room room, final int id, final int stake) {
        this.room = room;
        this.id = id;
        this.stake = stake;
    }

    int game() {
        return room.id;
    }

    boolean board() {
        return game() == 1 || game() == 5;
    }

    int seats() {
        return board() ? 2 : 4;
    }

    String name() {
        return "Bàn " + id;
    }

    void log(final String text) {
        GameServer.log("  " + room.name + " " + name() + ": " + text);
    }

    void broadcast(final int command, final GameServer.Out payload) {
        for (final GameServer.Account a : players) {
            GameServer.sendTo(a, command, payload);
        }
    }

    GameServer.Out head() {
        return GameServer.out().b(room.id).b(id);
    }

    /** PLAYERS rows: short n; n x {int id, UTF nick, short avatar, boolean ready, long coins, int score, int stake}. */
    GameServer.Out players(final GameServer.Out o) {
        o.s(players.size());
        for (final GameServer.Account a : players) {
            o.i(a.id).utf(a.nick).s(a.avatar).bool(ready.contains(a.id)).l(a.coins).i(a.score).i(stake);
        }
        return o;
    }

    GameServer.Out openRoom() {
        return players(head().i(owner).i(stake));
    }

    GameServer.Account player(final int playerId) {
        for (final GameServer.Account a : players) {
            if (a.id == playerId) {
                return a;
            }
        }
        return null;
    }

    // region seats

    void join(final GameServer.Session s, final boolean start) {
        final GameServer.Account a = s.account;
        if (s.table == this) {
            // at his own table (copy A): play starts the game for the owner, look takes a ready back
            if (start && a.id == owner) {
                start(s);
                return;
            }
            if (!start && a.id != owner && ready.contains(a.id)) {
                ready(s, false);
                return;
            }
            s.send(OPEN_ROOM, openRoom());
            if (start && a.id != owner) {
                ready(s, true);
            }
            return;
        }
        if (s.table != null) {
            s.table.leave(s, false);
        }
        if (playing) {
            s.message(name() + " đang chơi, xin chờ ván sau.");
            return;
        }
        if (players.size() >= seats()) {
            s.message(name() + " đã đủ người.");
            return;
        }
        if (a.coins < stake) {
            s.message("Bạn cần ít nhất " + stake + " để vào " + name() + ".");
            return;
        }
        players.add(a);
        s.table = this;
        ready.remove(a.id);
        if (players.size() == 1) {
            owner = a.id;
        }
        log(a.nick + " sits down (" + players.size() + "/" + seats() + "), owner " + owner);
        broadcast(OPEN_ROOM, openRoom());
        if (start && a.id != owner) {
            ready(s, true);
        }
    }

    /** Takes the player off the table; during a game he loses it. Kicked players are told by kick(). */
    void leave(final GameServer.Session s, final boolean kicked) {
        final GameServer.Account a = s.account;
        s.table = null;
        if (a == null || !players.contains(a)) {
            return;
        }
        if (playing) {
            forfeit(a);
        }
        players.remove(a);
        ready.remove(a.id);
        log(a.nick + (kicked ? " is kicked" : " leaves"));
        if (players.isEmpty()) {
            owner = -1;
            return;
        }
        if (owner == a.id) {
            owner = players.get(0).id;
        }
        if (kicked) {
            return;
        }
        if (board()) {
            broadcast(PLAYER_LEFT, GameServer.out().i(a.id).i(owner));
        } else {
            broadcast(OPEN_ROOM, openRoom());
        }
    }

    void ready(final GameServer.Session s, final boolean value) {
        if (playing) {
            return;
        }
        if (value) {
            ready.add(s.account.id);
        } else {
            ready.remove(s.account.id);
        }
        log(s.account.nick + (value ? " is ready" : " is not ready"));
        broadcast(READY, GameServer.out().i(s.account.id).bool(value));
    }

    void kick(final GameServer.Session s, final int playerId) {
        final GameServer.Account target = player(playerId);
        if (s.account.id != owner || playing || target == null || target.id == owner) {
            log(s.account.nick + " may not kick " + playerId);
            return;
        }
        broadcast(KICKED, head().i(target.id));
        final GameServer.Session ts = GameServer.sessionOf(target);
        leave(ts, true);
    }

    // endregion

    // region games

    void start(final GameServer.Session s) {
        if (playing) {
            return;
        }
        if (s.account.id != owner) {
            s.message("Chỉ chủ bàn mới được bắt đầu.");
            return;
        }
        if (players.size() < 2) {
            s.message("Cần ít nhất 2 người chơi.");
            return;
        }
        for (final GameServer.Account a : players) {
            if (a.id != owner && !ready.contains(a.id)) {
                s.message(a.nick + " chưa sẵn sàng.");
                return;
            }
        }
        playing = true;
        round++;
        log("game " + round + " starts with " + players.size() + " players");
        if (board()) {
            startBoard();
        } else {
            startCards();
        }
    }

    /** Ends the game the player leaves: he loses it. */
    void forfeit(final GameServer.Account loser) {
        log(loser.nick + " leaves the game and loses it");
        if (board()) {
            final GameServer.Account other = players.get(0) == loser ? players.get(1) : players.get(0);
            finishBoard(other, loser);
        } else if (game() == 3) {
            endTienLen(loser);
        } else {
            endPhom(loser);
        }
    }

    /**
     * The winner takes the stake from each loser (as much as each has); the winner's game score goes
     * up 3, each loser's down 1 (not below 0). Returns id -> {coin change, score change}.
     */
    Map<Integer, int[]> settle(final GameServer.Account winner, final List<GameServer.Account> losers) {
        final Map<Integer, int[]> changes = new LinkedHashMap<>();
        long pot = 0;
        for (final GameServer.Account l : losers) {
            final long paid = -l.addCoins(-stake);
            pot += paid;
            changes.put(l.id, new int[] { (int) -paid, l.addScore(game(), -1) });
            l.note("Thua " + paid + " (" + room.name + ")");
        }
        winner.addCoins(pot);
        changes.put(winner.id, new int[] { (int) pot, winner.addScore(game(), 3) });
        winner.note("Thắng " + pot + " (" + room.name + ")");
        log("result: " + winner.nick + " wins " + pot);
        return changes;
    }

    /** Tells each player his new balance and the result. */
    void tellCoins(final String result, final Map<Integer, int[]> changes) {
        for (final GameServer.Account a : players) {
            final int[] c = changes.get(a.id);
            final int delta = c == null ? 0 : c[0];
            GameServer.sendTo(a, GameServer.COINS, GameServer.out().l(a.coins)
                    .utf(result + " Bạn " + (delta >= 0 ? "+" : "") + delta + ", còn " + a.coins + "."));
        }
    }

    // region board games (1 Caro, 5 Cờ tướng)

    void startBoard() {
        if (game() == 5) {
            cells = new byte[9][10];
            final byte[] back = { 5, 4, 3, 2, 1, 2, 3, 4, 5 };
            for (int x = 0; x < 9; x++) {
                cells[x][0] = (byte) (back[x] + 8);
                cells[x][9] = back[x];
            }
            cells[1][2] = cells[7][2] = 14;
            cells[1][7] = cells[7][7] = 6;
            for (int x = 0; x < 9; x += 2) {
                cells[x][3] = 15;
                cells[x][6] = 7;
            }
        } else {
            cells = new byte[15][15];
        }
        first = owner;
        turn = first;
        broadcast(SEATS, players(head().i(owner).i(stake)));
        broadcast(START, head().i(first).i(MOVE_SECONDS).i(CLOCK_SECONDS).i(CLOCK_SECONDS));
    }

    void move(final GameServer.Session s, final byte piece, final byte x0, final byte y0, final byte x1,
            final byte y1, final byte win) {
        final int me = s.account.id;
        if (!playing || !board() || cells == null) {
            return;
        }
        if (me != turn) {
            log(s.account.nick + " moves out of turn, ignored");
            return;
        }
        final int w = cells.length;
        final int h = cells[0].length;
        if (x0 < 0 || x0 >= w || y0 < 0 || y0 >= h || x1 < 0 || x1 >= w || y1 < 0 || y1 >= h) {
            log(s.account.nick + " moves off the board, ignored");
            return;
        }
        final boolean isFirst = me == first;
        boolean wins = win != 0;
        final byte placed;
        if (game() == 1) {
            if (cells[x0][y0] != 0) {
                log(s.account.nick + " marks a taken cell, ignored");
                return;
            }
            placed = (byte) (isFirst ? 1 : 2);
            cells[x0][y0] = placed;
            wins |= fiveInRow(x0, y0);
        } else {
            final byte p = cells[x0][y0];
            final byte target = cells[x1][y1];
            if (p == 0 || (p < 8) != isFirst || (target != 0 && (target < 8) == isFirst)) {
                log(s.account.nick + " moves a piece not his or onto his own, ignored");
                return;
            }
            wins |= target == 1 || target == 9;
            cells[x1][y1] = p;
            cells[x0][y0] = 0;
            placed = p;
        }
        log(s.account.nick + " moves " + placed + " " + x0 + "," + y0 + " -> " + x1 + "," + y1 + (wins ? " and wins" : ""));
        broadcast(MOVE, head().i(me).b(placed).b(x0).b(y0).b(x1).b(y1).b(wins ? 1 : 0));
        final GameServer.Account other = players.get(0).id == me ? players.get(1) : players.get(0);
        turn = other.id;
        if (wins) {
            finishBoard(s.account, other);
        }
    }

    boolean fiveInRow(final int x, final int y) {
        final int[][] dirs = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
        final byte m = cells[x][y];
        for (final int[] d : dirs) {
            int n = 1;
            for (int k = 1; k < 5 && inside(x + d[0] * k, y + d[1] * k) && cells[x + d[0] * k][y + d[1] * k] == m; k++) {
                n++;
            }
            for (int k = 1; k < 5 && inside(x - d[0] * k, y - d[1] * k) && cells[x - d[0] * k][y - d[1] * k] == m; k++) {
                n++;
            }
            if (n >= 5) {
                return true;
            }
        }
        return false;
    }

    boolean inside(final int x, final int y) {
        return x >= 0 && y >= 0 && x < cells.length && y < cells[0].length;
    }

    void finishBoard(final GameServer.Account winner, final GameServer.Account loser) {
        playing = false;
        ready.clear();
        cells = null;
        final Map<Integer, int[]> changes = settle(winner, Collections.singletonList(loser));
        broadcast(FINISH, head());
        final GameServer.Out scores = GameServer.out().s(changes.size());
        for (final Map.Entry<Integer, int[]> e : changes.entrySet()) {
            scores.i(e.getKey()).i(e.getValue()[1]).i(e.getValue()[0]);
        }
        broadcast(SCORES, scores);
        broadcast(RESET_READY, head().i(stake));
        tellCoins(winner.nick + " thắng.", changes);
    }

    // endregion

    // region card games (3 Tiến Lên, 7 Phỏm)

    void startCards() {
        final List<Byte> cards = new ArrayList<>();
        for (int c = 0; c < 52; c++) {
            cards.add((byte) c);
        }
        Collections.shuffle(cards, GameServer.random);
        order.clear();
        hands.clear();
        final int size = game() == 3 ? 13 : 9;
        for (final GameServer.Account a : players) {
            order.add(a.id);
            hands.put(a.id, new ArrayList<>(cards.subList(0, size)));
            cards.subList(0, size).clear();
        }
        if (game() == 3) {
            active = owner;
            for (final Map.Entry<Integer, List<Byte>> e : hands.entrySet()) {
                if (e.getValue().contains((byte) 0)) {
                    active = e.getKey();
                }
            }
            anyPlayed = false;
            lastBy = -1;
            passed.clear();
            finished.clear();
            for (final GameServer.Account a : players) {
                GameServer.sendTo(a, ROUND_START, hand(head(), a.id).i(active).b(round));
            }
            broadcast(PLAYER_LEFT, GameServer.out().i(active).i(TURN_SECONDS));
        } else {
            active = owner;
            hands.get(owner).add(cards.remove(0));
            deck.clear();
            deck.addAll(cards);
            discards.clear();
            drew = true;
            for (final GameServer.Account a : players) {
                GameServer.sendTo(a, DEAL, hand(head().b(round), a.id).i(active).i(TURN_SECONDS));
            }
        }
    }

    /** The player's hand, sorted: short n, n x byte. */
    GameServer.Out hand(final GameServer.Out o, final int playerId) {
        final List<Byte> h = new ArrayList<>(hands.get(playerId));
        Collections.sort(h);
        o.s(h.size());
        for (final byte c : h) {
            o.b(c);
        }
        return o;
    }

    boolean holds(final int playerId, final byte[] cards) {
        final List<Byte> h = hands.get(playerId);
        if (h == null) {
            return false;
        }
        final Set<Byte> seen = new HashSet<>();
        for (final byte c : cards) {
            if (!h.contains(c) || !seen.add(c)) {
                return false;
            }
        }
        return true;
    }

    boolean hasCards(final int playerId) {
        final List<Byte> h = hands.get(playerId);
        return h != null && !h.isEmpty();
    }

    static String cardName(final byte card) {
        final String[] ranks = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
        return ranks[(card >> 2) % 13] + "SCDH".charAt(card & 3);
    }

    void play(final GameServer.Session s, final byte[] cards) {
        final int me = s.account.id;
        if (!playing || board()) {
            return;
        }
        if (me != active || cards.length == 0 || !holds(me, cards)) {
            log(s.account.nick + " plays out of turn or cards he does not hold, ignored");
            return;
        }
        if (game() == 7) {
            discard(s, cards);
            return;
        }
        final List<Byte> h = hands.get(me);
        final StringBuilder names = new StringBuilder();
        for (final byte c : cards) {
            h.remove((Byte) c);
            names.append(' ').append(cardName(c));
        }
        anyPlayed = true;
        lastBy = me;
        passed.clear();
        log(s.account.nick + " plays" + names + " (" + h.size() + " left)");
        broadcast(HAND, GameServer.out().i(me).i(cards.length).raw(cards));
        if (h.isEmpty()) {
            finished.add(me);
            broadcast(FINISHED, head().i(me).b(finished.size() - 1).i(0).i(0));
            int left = 0;
            for (final int p : order) {
                if (hasCards(p)) {
                    left++;
                }
            }
            if (left <= 1) {
                endTienLen(null);
                return;
            }
        }
        active = next(me);
        broadcast(PLAYER_LEFT, GameServer.out().i(active).i(TURN_SECONDS));
    }

    /** The next player after this one in play order who holds cards and has not passed, or -1. */
    int next(final int playerId) {
        final int i = order.indexOf(playerId);
        for (int k = 1; k <= order.size(); k++) {
            final int p = order.get((i + k) % order.size());
            if (hasCards(p) && !passed.contains(p)) {
                return p;
            }
        }
        return -1;
    }

    void pass(final GameServer.Session s) {
        final int me = s.account.id;
        if (!playing || board() || me != active) {
            return;
        }
        if (game() == 7) {
            draw(s);
            return;
        }
        if (lastBy == -1) {
            log(s.account.nick + " passes on an empty table, ignored");
            return;
        }
        passed.add(me);
        int n = next(me);
        if (n == -1 || n == lastBy) {
            // all the others passed: the table is cleared and the last to play starts again
            passed.clear();
            broadcast(HAND, GameServer.out().i(-1).i(-1));
            n = hasCards(lastBy) ? lastBy : next(lastBy);
            lastBy = -1;
        }
        log(s.account.nick + " passes, " + n + " to play");
        active = n;
        broadcast(PLAYER_LEFT, GameServer.out().i(active).i(TURN_SECONDS));
    }

    /** ROUND_ACK: the dealt hand wins at once (the client checked it), if no card was played yet. */
    void roundAck(final GameServer.Session s) {
        final int me = s.account.id;
        if (!playing || game() != 3 || anyPlayed || !hands.containsKey(me)) {
            return;
        }
        log(s.account.nick + " wins with the dealt hand");
        final List<Byte> h = new ArrayList<>(hands.get(me));
        final GameServer.Out o = head().i(me).i(h.size());
        for (final byte c : h) {
            o.b(c);
        }
        broadcast(GAME_END, o);
        finished.clear();
        finished.add(me);
        endTienLen(null);
    }

    /**
     * Ends the Tiến Lên game: the first to play out his hand wins (a player who leaves comes last);
     * the others get their places in play order.
     */
    void endTienLen(final GameServer.Account leaver) {
        final List<Integer> places = new ArrayList<>(finished);
        if (leaver != null) {
            places.remove((Integer) leaver.id);
        }
        for (final int p : order) {
            if (!places.contains(p) && (leaver == null || p != leaver.id)) {
                places.add(p);
                broadcast(FINISHED, head().i(p).b(places.size() - 1).i(0).i(0));
            }
        }
        if (leaver != null) {
            places.add(leaver.id);
        }
        final GameServer.Account winner = player(places.get(0));
        final List<GameServer.Account> losers = new ArrayList<>();
        for (int i = 1; i < places.size(); i++) {
            losers.add(player(places.get(i)));
        }
        final Map<Integer, int[]> changes = settle(winner, losers);
        for (final int p : places) {
            final int delta = changes.get(p)[0];
            broadcast(POINTS, head().i(p).i(delta)
                    .utf(p == winner.id ? "Nhất, +" + delta : "Thua " + delta));
        }
        endCards(winner.nick + " về nhất.", changes, leaver);
    }

    /** Back to waiting: the table again for its players (for the one leaving, leave() sends it after). */
    void endCards(final String result, final Map<Integer, int[]> changes, final GameServer.Account leaver) {
        playing = false;
        ready.clear();
        hands.clear();
        active = -1;
        tellCoins(result, changes);
        if (leaver == null) {
            broadcast(OPEN_ROOM, openRoom());
        }
    }

    /** Phỏm: the one to play draws a card from the stock (once a turn); his hand comes back to him. */
    void draw(final GameServer.Session s) {
        final int me = s.account.id;
        if (drew || deck.isEmpty()) {
            log(s.account.nick + " draws twice or from an empty stock, ignored");
            return;
        }
        final byte c = deck.remove(0);
        hands.get(me).add(c);
        drew = true;
        log(s.account.nick + " draws " + cardName(c) + " (" + deck.size() + " in the stock)");
        GameServer.sendTo(s.account, DEAL, hand(head().b(round), me).i(me).i(TURN_SECONDS));
    }

    /** Phỏm: the one to play discards a card after drawing; after four discards each the game ends. */
    void discard(final GameServer.Session s, final byte[] cards) {
        final int me = s.account.id;
        if (cards.length != 1 || !drew) {
            log(s.account.nick + " discards before drawing or more than one card, ignored");
            return;
        }
        hands.get(me).remove((Byte) cards[0]);
        discards.put(me, discards.getOrDefault(me, 0) + 1);
        log(s.account.nick + " discards " + cardName(cards[0]));
        broadcast(GameServer.STATUS_TEXT, GameServer.out().utf(s.account.nick + " đánh " + cardName(cards[0])));
        boolean done = true;
        for (final int p : order) {
            if (discards.getOrDefault(p, 0) < 4) {
                done = false;
            }
        }
        if (done || deck.isEmpty()) {
            endPhom(null);
            return;
        }
        active = order.get((order.indexOf(me) + 1) % order.size());
        drew = false;
        broadcast(PLAYER_LEFT, GameServer.out().i(active).i(TURN_SECONDS));
    }

    /** Phỏm card points: A 1, 2-10 their number, J 11, Q 12, K 13. */
    static int points(final List<Byte> hand) {
        final int[] values = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2 };
        int sum = 0;
        for (final byte c : hand) {
            sum += values[c >> 2];
        }
        return sum;
    }

    /** Ends the Phỏm game: the fewest points left in hand wins (a player who leaves loses). */
    void endPhom(final GameServer.Account leaver) {
        GameServer.Account winner = null;
        int best = Integer.MAX_VALUE;
        final List<GameServer.Account> losers = new ArrayList<>();
        for (final int p : order) {
            final GameServer.Account a = player(p);
            if (a == leaver) {
                continue;
            }
            final int pts = points(hands.get(p));
            if (pts < best) {
                if (winner != null) {
                    losers.add(winner);
                }
                winner = a;
                best = pts;
            } else {
                losers.add(a);
            }
        }
        if (leaver != null) {
            losers.add(leaver);
        }
        endCards(winner.nick + " thắng với " + best + " điểm.", settle(winner, losers), leaver);
    }

    // endregion

    // endregion
}
