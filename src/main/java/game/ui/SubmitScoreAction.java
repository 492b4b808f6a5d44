package game.ui;

public final class SubmitScoreAction extends ActionBase {
	SubmitScoreAction(String k) {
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
