/*
 * Shows a please-wait message, then asks Navigator to refresh.
 */
package game.ui;

public final class RefreshAction extends ActionBase {
	RefreshAction(InboxScreen gs, String s) {
		super(s);
	}

	public final void perform() {
		AppMain.showPleaseWait();
		Navigator.getInstance().refresh();
	}
}
