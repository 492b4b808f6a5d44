/*
 * Checks card plays for the client. kind sorts a play into a single, same-rank group or run.
 * canPlay compares it with the table through kind and top, and sort gives the ascending copy kind
 * needs for runs. isValid counts ranks to spot an instant win, and name and names turn cards into
 * text.
 */
package game.ui;

import java.util.Vector;

/**
 * The card rules the client checks itself. A card is a byte 0-51: rank card / 4 from 3 up to 2
 * (0 is a 3, 11 an ace, 12 a 2), suit card % 4 (spades, clubs, diamonds, hearts).
 */
public final class Legality {

	private static final String[] RANKS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
	private static final String SUITS = "SCDH";

	/**
	 * True when the dealt hand (Byte cards) wins at once ("t\u1edbi tr\u1eafng") and no card has been
	 * played yet: four 2s, a run of twelve ranks from 3 to ace, or six pairs.
	 */
	public static boolean isValid(final Vector hand, final boolean beforeFirstPlay) {
		if (!beforeFirstPlay) {
			return false;
		}
		final int[] count = new int[13];
		for (int i = 0; i < hand.size(); i++) {
			// The shift by 2 is division by 4: card 50 is rank 12, a 2.
			count[((Byte) hand.elementAt(i)).byteValue() >> 2]++;
		}
		// All four 2s win at once.
		if (count[12] == 4) {
			return true;
		}
		int ranks = 0;
		int pairs = 0;
		for (int r = 0; r < 13; r++) {
			// r < 12 leaves out the 2s, so 12 distinct ranks means every rank from 3 to ace.
			if (r < 12 && count[r] > 0) {
				ranks++;
			}
			// Four of a kind counts as two pairs: four 3s add 2.
			pairs += count[r] / 2;
		}
		return ranks == 12 || pairs >= 6;
	}

	/**
	 * The kind of a play: 1 single, 2 pair, 3 three, 4 four of a kind, 5 run of three or more ranks
	 * in a row without a 2; 0 when the cards make none of these.
	 */
	static int kind(final byte[] cards) {
		final int n = cards.length;
		if (n == 0) {
			return 0;
		}
		boolean same = true;
		for (int i = 1; i < n; i++) {
			// Stays true only if every card has the rank of the first.
			same &= (cards[i] >> 2) == (cards[0] >> 2);
		}
		// One to four cards of the same rank give their count as the kind.
		if (same && n <= 4) {
			return n;
		}
		// Two cards of different ranks form nothing.
		if (n < 3) {
			return 0;
		}
		final byte[] sorted = sort(cards);
		for (int i = 0; i < n; i++) {
			// Ascending by card value is ascending by rank. Each rank must be one above the last
			// and not a 2, so a repeated rank breaks the run. For example, cards 8, 13, 16 (5, 6,
			// 7) give 5.
			if ((sorted[i] >> 2) == 12 || (i > 0 && (sorted[i] >> 2) != (sorted[i - 1] >> 2) + 1)) {
				return 0;
			}
		}
		return 5;
	}

	/**
	 * True when play may be put on the table: any valid play on an empty table, else the same
	 * kind and count with a higher top card, or four of a kind on a single 2.
	 */
	static boolean canPlay(final byte[] play, final byte[] onTable) {
		final int k = kind(play);
		if (k == 0) {
			return false;
		}
		if (onTable == null || onTable.length == 0) {
			return true;
		}
		// Four of a kind beats a single 2 whatever its count.
		if (k == 4 && onTable.length == 1 && (onTable[0] >> 2) == 12) {
			return true;
		}
		// top compares whole card values, so at equal rank the suit decides. A pair of 7s holding
		// the heart (19) beats one holding the club (17).
		return k == kind(onTable) && play.length == onTable.length && top(play) > top(onTable);
	}

	/** The highest card of the play. */
	static int top(final byte[] cards) {
		// An empty array gives -1.
		int top = -1;
		for (int i = 0; i < cards.length; i++) {
			top = Math.max(top, cards[i]);
		}
		return top;
	}

	static byte[] sort(final byte[] cards) {
		final byte[] s = new byte[cards.length];
		// Sorts a copy, leaving the caller's array as it was; an insertion sort ascending by card
		// value.
		System.arraycopy(cards, 0, s, 0, s.length);
		for (int i = 1; i < s.length; i++) {
			for (int j = i; j > 0 && s[j] < s[j - 1]; j--) {
				final byte t = s[j];
				s[j] = s[j - 1];
				s[j - 1] = t;
			}
		}
		return s;
	}

	/** A card as text, for example "10H" or "2S". */
	static String name(final byte card) {
		// Example: card 31 gives rank index 7, "10", and suit 3, 'H', so "10H".
		return RANKS[(card >> 2) % 13] + SUITS.charAt(card & 3);
	}

	/** Cards as text separated by spaces. */
	static String names(final byte[] cards) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cards.length; i++) {
			sb.append(i > 0 ? " " : "").append(name(cards[i]));
		}
		return sb.toString();
	}
}
