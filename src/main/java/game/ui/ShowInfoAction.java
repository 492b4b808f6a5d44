package game.ui;

public final class ShowInfoAction extends ActionBase {
	ShowInfoAction(String k) {
		super(k);
	}

	/**
	 * Opens the screen that AppMain's $get$bnmi_b_ml$a$_22 returns.
	 */
	public final void perform() {
		AppMain.showScreen(AppMain.getTransferDialog());
	}
}
