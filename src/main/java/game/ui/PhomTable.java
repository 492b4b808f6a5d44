/*
 * Holds one Phom table's seats and the player's hand, filled by setup and startRound from server
 * events and painted on each refresh. Left, right and fire go to the static hand helpers; the soft
 * keys open the table menu or send a single picked card as a play. The sent card is remembered so
 * setActivePlayer can drop it from the hand once the turn moves on. The static helpers work on a
 * Vector of Byte cards and a parallel picked array.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Ph\u1ecfm table as a screen: a row per seat (name, money, owner and ready marks, the one to
 * play), then the player's own cards as text. Left and right move over the cards, fire picks one,
 * the right soft key discards the picked card on one's turn; the menu draws a card. Up and down
 * select a seat.
 */
public final class PhomTable extends GameScreen {

	public byte roomKind;
	public byte tableId;
	public Vector players = new Vector();
	public int ownerId;
	/** The table's stake as the server sent it. */
	public int stake;
	/** 1 waiting for the players to be ready, 2 a round being played. */
	public int state;
	/** Id of the player to play, or -1. */
	public int activeId = -1;
	/** Seconds for the turn and the tick it began on. */
	public int turnTime;
	public int turnStart;
	public byte round;
	/** The player's cards (Byte), sorted, and which are picked. */
	public Vector hand = new Vector();
	/**
	 * Parallel to hand by index; every place that replaces hand also replaces this with a fresh
	 * array of the same size.
	 */
	public boolean[] picked = new boolean[0];
	public int cursor;
	/** The card last sent to discard. */
	byte[] discarded = new byte[0];

	public PhomTable() {
		super();
		left = new ActionBase("Menu") {
			public void perform() {
				// The selection may lie past the player list, and then the menu is built without a
				// target player.
				final Player p = selectedIndex < players.size() ? (Player) players.elementAt(selectedIndex) : null;
				final Vector rows = TableMenu.actions(roomKind, tableId, ownerId, selfReady(), p == null ? -1 : p.id,
						p == null ? null : p.name, state == 2);
				// The draw entry is put first in the menu only on the player's own turn during a
				// round.
				if (state == 2 && activeId == AppMain.getSelf().id) {
					rows.insertElementAt(new ActionBase("B\u1ed1c b\u00e0i") {
						public void perform() {
							TableMenu.send(TableMenu.CMD_PASS, roomKind, tableId, new byte[0]);
						}
					}, 0);
				}
				showMenu(rows, 0);
			}
		};
		right = new ActionBase("\u0110\u00e1nh") {
			public void perform() {
				final byte[] cards = pickedCards(hand, picked);
				// Sends only when exactly one card is picked on the player's own turn during play;
				// otherwise the key does nothing.
				if (state == 2 && activeId == AppMain.getSelf().id && cards.length == 1) {
					TableMenu.send(TableMenu.CMD_PLAY, roomKind, tableId, withCount(cards));
					// Kept until the turn moves on, when setActivePlayer removes these cards from
					// the hand.
					discarded = cards;
				}
			}
		};
	}

	public void setup(final byte roomKind, final byte tableId, final int ownerId, final int stake,
			final Vector players) {
		this.roomKind = roomKind;
		this.tableId = tableId;
		this.ownerId = ownerId;
		this.stake = stake;
		// The same Vector serves as both the seat list and the screen's items, so selection
		// indexes match seats.
		this.players = items = players;
		activeId = -1;
		hand = new Vector();
		picked = new boolean[0];
		AppMain.getInstance().tableList = roomKind;
	}

	/**
	 * Sets the state and shows the table.
	 */
	public void setState(final int state) {
		this.state = state;
		show();
	}

	public void setActivePlayer(final int id) {
		// The turn passing on from the player shows his discard taken: it leaves his hand.
		if (activeId == AppMain.getSelf().id && id != activeId) {
			// Cards leave the hand only when the player's own turn ends; picked is rebuilt, all
			// unpicked, to match the shorter hand.
			hand = removeCards(hand, discarded);
			picked = new boolean[hand.size()];
		}
		activeId = id;
		DisplayManager.refresh();
	}

	public void setTurnTime(final int seconds) {
		turnTime = seconds;
		// The start tick lets paint work out the seconds left from the ticks elapsed since then.
		turnStart = DisplayManager.getTick();
	}

	/**
	 * Starts round number round: the player's dealt cards, who plays first and the turn's seconds.
	 */
	public void startRound(final byte round, final Vector cards, final int firstId, final int seconds) {
		this.round = round;
		// The dealt cards are sorted ascending, and the picks and cursor are reset to match the
		// new hand.
		hand = sortHand(cards);
		picked = new boolean[hand.size()];
		cursor = 0;
		setState(2);
		setActivePlayer(firstId);
		setTurnTime(seconds);
	}

	boolean selfReady() {
		for (int i = 0; i < players.size(); i++) {
			final Player p = (Player) players.elementAt(i);
			if (p.id == AppMain.getSelf().id) {
				// Returns the ready flag of the first seat whose id matches the player; false when
				// the player has no seat.
				return p.ready;
			}
		}
		return false;
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		// All keys except the soft keys and up or down work the hand; those go to the base
		// screen's handling.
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
		g.drawString("Ph\u1ecfm - B\u00e0n " + tableId, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
		int top = y + 2 + font.getHeight() + 2;
		for (int i = 0; i < players.size(); i++) {
			final Player p = (Player) players.elementAt(i);
			// Elapsed ticks are divided by 20: with turnTime 30 and 100 ticks since turnStart, the
			// row shows 25.
			top = paintSeat(g, font, top, p.id == activeId, i == selectedIndex, p.name + " $" + p.money
					+ (p.id == ownerId ? " (ch\u1ee7)" : "") + (state != 2 && p.ready ? " - s\u1eb5n s\u00e0ng" : ""),
					turnTime - (DisplayManager.getTick() - turnStart) / 20);
		}
		paintHand(g, font, x + 4, top + 4, width - 8, hand, picked, cursor);
		// The play key is drawn only on the player's own turn during a round, which is the only
		// time it sends.
		paintSoftKeys(g, left, null, state == 2 && activeId == AppMain.getSelf().id ? right : null);
	}

	/**
	 * Moves the cursor along the hand with left and right and picks or drops its card with fire;
	 * returns the new cursor.
	 */
	static int handKey(final int gameAction, final Vector hand, final boolean[] picked, final int cursor) {
		if (gameAction == Canvas.LEFT && hand.size() > 0) {
			// Wraps around: adding size-1 moves left without going negative, so in a 10-card hand
			// the cursor goes from 0 to 9.
			return (cursor + hand.size() - 1) % hand.size();
		} else if (gameAction == Canvas.RIGHT && hand.size() > 0) {
			return (cursor + 1) % hand.size();
		} else if (gameAction == Canvas.FIRE && cursor < picked.length) {
			picked[cursor] = !picked[cursor];
		}
		return cursor;
	}

	/**
	 * Paints a seat row, marked and with the turn's seconds left when it is the one to play, on the
	 * selection's colour when selected; returns the y under it.
	 */
	static int paintSeat(final Graphics g, final Font font, final int top, final boolean active,
			final boolean selected, final String text, final int secondsLeft) {
		if (selected) {
			g.setColor(UiColors.colorMaroon);
			g.fillRect(2, top, DisplayManager.getScreenWidth() - 4, font.getHeight());
		}
		g.setColor(active ? UiColors.colorWhite : UiColors.colorSilver);
		// Negative seconds are hidden, so an expired turn shows only the marker.
		g.drawString((active ? "> " : "  ") + text + (active && secondsLeft >= 0 ? " (" + secondsLeft + ")" : ""),
				4, top, Graphics.TOP | Graphics.LEFT);
		return top + font.getHeight();
	}

	/**
	 * Paints the cards as text, wrapping, the picked ones raised and the cursor's one boxed;
	 * returns the y under them.
	 */
	static int paintHand(final Graphics g, final Font font, final int left, final int top, final int width,
			final Vector hand, final boolean[] picked, final int cursor) {
		int cx = left;
		int cy = top + 4;
		for (int i = 0; i < hand.size(); i++) {
			final String text = Legality.name(((Byte) hand.elementAt(i)).byteValue());
			final int w = font.stringWidth(text) + 6;
			// A card that would cross the right edge starts a new line, one font height plus 8
			// pixels lower.
			if (cx + w > left + width) {
				cx = left;
				cy += font.getHeight() + 8;
			}
			// The bounds check lets the hand paint even when picked is shorter; picked cards are
			// raised 4 pixels.
			final int cardY = i < picked.length && picked[i] ? cy - 4 : cy;
			g.setColor(UiColors.colorWhite);
			g.fillRect(cx, cardY, w - 2, font.getHeight() + 2);
			// The low two bits of the card byte choose the colour: 2 and 3 paint red, 0 and 1 dark
			// grey, so card 6 (6 & 3 = 2) is red.
			g.setColor((((Byte) hand.elementAt(i)).byteValue() & 3) >= 2 ? UiColors.colorRed : UiColors.colorDarkGray);
			g.drawString(text, cx + 2, cardY + 1, Graphics.TOP | Graphics.LEFT);
			if (i == cursor) {
				g.setColor(UiColors.colorMaroon);
				g.drawRect(cx - 1, cardY - 1, w, font.getHeight() + 4);
			}
			cx += w;
		}
		return cy + font.getHeight() + 8;
	}

	/** The cards (Byte) in ascending order. */
	static Vector sortHand(final Vector cards) {
		final byte[] b = new byte[cards.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = ((Byte) cards.elementAt(i)).byteValue();
		}
		final byte[] s = Legality.sort(b);
		final Vector sorted = new Vector();
		for (int i = 0; i < s.length; i++) {
			sorted.addElement(new Byte(s[i]));
		}
		return sorted;
	}

	/** The picked cards of the hand. */
	static byte[] pickedCards(final Vector hand, final boolean[] picked) {
		// Two passes: the first counts the picks to size the array, and the second copies the
		// picked cards in hand order.
		int n = 0;
		for (int i = 0; i < picked.length; i++) {
			if (picked[i]) {
				n++;
			}
		}
		final byte[] cards = new byte[n];
		n = 0;
		for (int i = 0; i < picked.length; i++) {
			if (picked[i]) {
				cards[n++] = ((Byte) hand.elementAt(i)).byteValue();
			}
		}
		return cards;
	}

	/** The hand without the given cards. */
	static Vector removeCards(final Vector hand, final byte[] cards) {
		final Vector rest = new Vector();
		for (int i = 0; i < hand.size(); i++) {
			boolean gone = false;
			for (int j = 0; j < cards.length; j++) {
				// Every occurrence of a listed value is removed, so a card byte that appears twice
				// in the hand goes twice.
				gone |= ((Byte) hand.elementAt(i)).byteValue() == cards[j];
			}
			if (!gone) {
				rest.addElement(hand.elementAt(i));
			}
		}
		return rest;
	}

	/** The cards led by their count, as a play request carries them. */
	static byte[] withCount(final byte[] cards) {
		final byte[] data = new byte[cards.length + 1];
		// The count byte comes first, so the single card 12 becomes {1, 12}.
		data[0] = (byte) cards.length;
		System.arraycopy(cards, 0, data, 1, cards.length);
		return data;
	}
}
