/*
 * On perform, reopens the amount dialog with the stored amount as its text, which is "0" after
 * input that was not a number.
 */
package game.ui;

public final class ReenterAmountAction extends ActionBase {
	ReenterAmountAction(String k) {
		super(k);
	}

	/**
	 * The confirmation's "no": reopens the amount dialog prefilled with the stored amount.
	 */
	public final void perform() {
		AppMain.showAmount(String.valueOf(AppMain.getAmount()));
	}
}
