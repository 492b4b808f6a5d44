package game.ui;

public final class ShowScoreAction extends ActionBase {
	ShowScoreAction(String k) {
		super(k);
	}

	/**
	 * The confirmation's "no": reopens the amount dialog prefilled with the stored amount.
	 */
	public final void perform() {
		AppMain.showAmount(String.valueOf(AppMain.getAmount()));
	}
}
