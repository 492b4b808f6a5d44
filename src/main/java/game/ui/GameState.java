/*
 * Holds and paints one Tiến Lên table for the local player. Callers fill it with setup when the
 * table is joined, startRound with the dealt cards, setActivePlayer and setStep on each turn, and
 * loadBoard when cards are played; each changes fields and asks for a repaint. Hand handling
 * (sorting, picking, removing, painting) comes from PhomTable, and checking a play and naming
 * cards from Legality.
 */
package game.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Ti\u1ebfn L\u00ean table as a screen: a row per seat (name, points, owner and ready marks,
 * the one to play, a short text such as "+5"), the cards lying on the table, the player's own cards
 * as text and the last line said. Left and right move over the cards, fire picks them, the right
 * soft key plays the picked cards on one's turn; the menu passes. Up and down select a seat.
 */
public final class GameState extends GameScreen {

	/** Ticks a floating text stays beside its seat. */
	private static final int FLOAT_TICKS = 40;

	/** The room kind and the table. */
	public byte tableId;
	public byte roundId;
	public Vector players = new Vector();
	public int ownerId;
	/** The table's stake as the server sent it. */
	public int stake;
	/** True until a card is played in the round (the dealt hand may still win at once). */
	public boolean started;
	/** True while a play of the player's is out and not yet answered. */
	public boolean awaitingMove;
	/** Indexes into players in the order of play. */
	public int[] turnOrder = new int[4];
	/** 1 waiting for the players to be ready, 2 a round being played. */
	public int phase;
	/** True when the player may play now. */
	public boolean boardEnabled;
	/** Id of the player to play, or -1. */
	public int activeId = -1;
	/**
	 * The turn length in seconds and the tick it began on; paint works out the seconds left from
	 * them.
	 */
	public int turnSeconds;
	public int turnStart;
	public byte roundNumber;
	/** The player's cards (Byte), sorted, and which are picked. */
	public Vector hand = new Vector();
	public boolean[] picked = new boolean[0];
	/**
	 * The index in hand that left and right move and that fire picks.
	 */
	public int cursor;
	/** The cards lying on the table and who played them (-1 none). */
	public byte[] tableCards = new byte[0];
	public int tableBy = -1;
	/** The last line said at the table. */
	public String line;
	/** Short texts by player id (String) and the tick each was added on (Integer). */
	private final Hashtable floating = new Hashtable();
	private final Hashtable floatingSince = new Hashtable();

	public GameState() {
		super();
		left = new ActionBase("Menu") {
			public void perform() {
				// The selected seat, or null when the selection is past the list, decides the
				// per-player rows of the menu.
				final DataHolder p = selectedIndex < players.size() ? (DataHolder) players.elementAt(selectedIndex) : null;
				final Vector rows = TableMenu.actions(tableId, roundId, ownerId, selfReady(), p == null ? -1 : p.id,
						p == null ? null : p.name, phase == 2);
				// Passing is offered only on one's own turn while cards lie on the table, and it
				// is put first in the menu.
				if (boardEnabled && activeId == AppMain.getSelf().id && tableCards.length > 0) {
					rows.insertElementAt(new ActionBase("B\u1ecf l\u01b0\u1ee3t") {
						public void perform() {
							// A pass carries no cards.
							TableMenu.send(TableMenu.CMD_PASS, tableId, roundId, new byte[0]);
						}
					}, 0);
				}
				showMenu(rows, 0);
			}
		};
		right = new ActionBase("\u0110\u00e1nh") {
			public void perform() {
				final byte[] cards = PhomTable.pickedCards(hand, picked);
				// Nothing is sent off turn or while an earlier play waits for an answer, so a
				// second press cannot send twice.
				if (boardEnabled && !awaitingMove && activeId == AppMain.getSelf().id) {
					if (Legality.canPlay(cards, tableCards)) {
						awaitingMove = true;
						TableMenu.send(TableMenu.CMD_PLAY, tableId, roundId, PhomTable.withCount(cards));
					} else {
						// An illegal pick sends nothing and only shows a line; the picks stay for
						// the player to change.
						line = "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c";
					}
				}
			}
		};
	}

	public void setup(final byte tableId, final byte roundId, final int ownerId, final int stake,
			final Vector players) {
		this.tableId = tableId;
		this.roundId = roundId;
		this.ownerId = ownerId;
		this.stake = stake;
		// players and the screen's items are one Vector, so removing a seat also removes its row.
		this.players = items = players;
		// The turn, hand, table cards and line of any earlier table are cleared.
		activeId = -1;
		hand = new Vector();
		picked = new boolean[0];
		tableCards = new byte[0];
		tableBy = -1;
		line = null;
		fillTurnOrder();
		// The table kind is also recorded on the AppMain instance.
		AppMain.getInstance().tableList = tableId;
	}

	/** Seat order: slots past the players repeat the first ones, so each is a valid index. */
	private void fillTurnOrder() {
		for (int i = 0; i < turnOrder.length; i++) {
			// With 3 players the order is 0, 1, 2, 0; with none every slot is 0.
			turnOrder[i] = players.size() == 0 ? 0 : i % players.size();
		}
	}

	/**
	 * Sets the phase and shows the table.
	 */
	public void setPhase(final int phase) {
		this.phase = phase;
		show();
	}

	public void setBoardEnabled(final boolean enabled) {
		boardEnabled = enabled;
		DisplayManager.refresh();
	}

	/**
	 * Gives the turn to the player with this id; the board takes input when it is the local one.
	 */
	public void setActivePlayer(final int id) {
		activeId = id;
		setBoardEnabled(id == AppMain.getSelf().id);
	}

	/**
	 * Sets the seconds of the turn, counted from now.
	 */
	public void setStep(final int seconds) {
		turnSeconds = seconds;
		// Measured in frames; paint divides the elapsed ticks by 20, which is about a second at 50
		// ms a frame.
		turnStart = DisplayManager.getTick();
	}

	/**
	 * Starts round roundNumber with the dealt cards (Byte); activeId plays first.
	 */
	public void startRound(final int activeId, final byte roundNumber, final Vector cards) {
		this.roundNumber = roundNumber;
		hand = PhomTable.sortHand(cards);
		// A new picked array sized to the hand, with nothing picked.
		picked = new boolean[hand.size()];
		cursor = 0;
		tableCards = new byte[0];
		tableBy = -1;
		for (int i = 0; i < players.size(); i++) {
			((DataHolder) players.elementAt(i)).state = 0;
		}
		// The phase is set and the table shown before the turn is given, so the board is enabled
		// on a table already shown.
		setPhase(2);
		setActivePlayer(activeId);
	}

	/**
	 * Takes the player with this id off the table.
	 */
	public void removePlayer(final int id) {
		// Walking backwards keeps the removals from skipping a row; every seat with the id is
		// removed.
		for (int i = players.size(); --i >= 0;) {
			if (((DataHolder) players.elementAt(i)).id == id) {
				players.removeElementAt(i);
			}
		}
		fillTurnOrder();
		DisplayManager.refresh();
	}

	/**
	 * Shows a line said at the table; name null takes the player's name from the seats.
	 */
	public void addMessage(final int playerId, final String name, final String text) {
		String who = name;
		// The search stops once a name is found; with no matching seat, the line is the text
		// alone.
		for (int i = 0; who == null && i < players.size(); i++) {
			final DataHolder p = (DataHolder) players.elementAt(i);
			if (p.id == playerId) {
				who = p.name;
			}
		}
		line = who == null ? text : who + ": " + text;
		DisplayManager.refresh();
	}

	/**
	 * Shows a short text beside the player's seat for a moment.
	 */
	public void addFloatingText(final int playerId, final String text) {
		// A new text for the same player replaces the old one and restarts its time.
		floating.put(new Integer(playerId), text);
		floatingSince.put(new Integer(playerId), new Integer(DisplayManager.getTick()));
		DisplayManager.refresh();
	}

	/**
	 * Clears the cards on the table.
	 */
	public void reset() {
		tableCards = new byte[0];
		tableBy = -1;
		DisplayManager.refresh();
	}

	/**
	 * Puts the cards the player with this id played on the table; the local player's leave his hand.
	 */
	public void loadBoard(final int playerId, final byte[] cards) {
		tableCards = cards;
		tableBy = playerId;
		if (playerId == AppMain.getSelf().id) {
			// Only the local player's cards leave the hand; picks and the cursor are reset because
			// the indexes shift.
			hand = PhomTable.removeCards(hand, cards);
			picked = new boolean[hand.size()];
			cursor = 0;
		}
		DisplayManager.refresh();
	}

	boolean selfReady() {
		for (int i = 0; i < players.size(); i++) {
			final DataHolder p = (DataHolder) players.elementAt(i);
			// Readiness is read from the local seat's selected flag; with no such seat it is
			// false.
			if (p.id == AppMain.getSelf().id) {
				return p.selected;
			}
		}
		return false;
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		// Keys other than the soft keys, up and down go to the hand (left, right, fire); those
		// four go to the base screen for seat selection and the soft-key actions.
		if (keyCode != DisplayManager.KEY_LEFT_SOFT && keyCode != DisplayManager.KEY_RIGHT_SOFT
				&& gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
			cursor = PhomTable.handKey(gameAction, hand, picked, cursor);
			DisplayManager.refresh();
			return;
		}
		super.keyPressed(keyCode, gameAction);
	}

	public void paint(final Graphics g) {
		fitCanvas();
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(UiColors.colorDarkGray);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorIvory);
		// roundId is shown as the table number.
		g.drawString("Ti\u1ebfn l\u00ean - B\u00e0n " + roundId, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
		int top = y + 2 + font.getHeight() + 2;
		final int now = DisplayManager.getTick();
		for (int i = 0; i < players.size(); i++) {
			final DataHolder p = (DataHolder) players.elementAt(i);
			final Integer key = new Integer(p.id);
			// The owner mark always shows; the ready mark shows only outside phase 2.
			String text = p.name + " " + p.points + (p.id == ownerId ? " (ch\u1ee7)" : "")
					+ (phase != 2 && p.selected ? " - s\u1eb5n s\u00e0ng" : "");
			final Integer since = (Integer) floatingSince.get(key);
			// A floating text shows for 40 ticks, about 2 seconds; older entries stay in the
			// tables but are no longer painted.
			if (since != null && now - since.intValue() < FLOAT_TICKS) {
				text += "  " + floating.get(key);
			}
			top = PhomTable.paintSeat(g, font, top, p.id == activeId, i == selectedIndex, text,
					turnSeconds - (now - turnStart) / 20);
		}
		g.setColor(UiColors.colorCream);
		if (tableCards.length > 0) {
			g.drawString("Tr\u00ean b\u00e0n: " + Legality.names(tableCards), x + 4, top + 2, Graphics.TOP | Graphics.LEFT);
		}
		// The line advances even with no table cards, so the hand stays in the same place.
		top += font.getHeight() + 2;
		top = PhomTable.paintHand(g, font, x + 4, top, width - 8, hand, picked, cursor);
		if (line != null) {
			g.setColor(UiColors.colorIvory);
			g.drawString(line, x + 4, top, Graphics.TOP | Graphics.LEFT);
		}
		// The play key shows only on one's own turn; there is never a fire action.
		paintSoftKeys(g, left, null, boardEnabled && activeId == AppMain.getSelf().id ? right : null);
	}
}
