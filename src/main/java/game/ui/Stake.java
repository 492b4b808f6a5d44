/*
 * Plain holder of one stake value under two public fields; set keeps both equal, but a direct
 * write to either field changes only that one.
 */
package game.ui;

/**
 * The stake a player plays for at a table, the base a result's percent is measured on. It is
 * read under two names, amount (board games) and base (card games), which hold the same value.
 */
public final class Stake {

	public int amount;
	public int base;

	/**
	 * Sets both names of the stake.
	 */
	public void set(final int value) {
		amount = value;
		base = value;
	}
}
