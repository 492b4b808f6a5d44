package game.ui;

public final class ShowRefreshAction extends ActionBase {
	ShowRefreshAction(InboxScreen gs, String s) {
		super(s);
	}

	/**
	 * Only shows the object returned by $get$bnmi_b_ml$a$_16.
	 */
	public final void perform() {
		AppMain.getLobbyScreen().show();
	}
}
