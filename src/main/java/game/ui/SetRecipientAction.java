/*
 * Moves the transfer flow from recipient to amount: saves the typed recipient, then opens the
 * amount dialog.
 */
package game.ui;

public final class SetRecipientAction extends ActionBase {
	SetRecipientAction(String k) {
		super(k);
	}

	/**
	 * Stores the typed text as the transfer recipient, then opens the amount dialog prefilled with
	 * "1000".
	 */
	public final void perform() {
		AppMain.setRecipient(AppMain.transferDialog.inputField.getText());
		AppMain.showAmount("1000");
	}
}
