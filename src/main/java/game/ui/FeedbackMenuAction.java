package game.ui;

public final class FeedbackMenuAction extends ActionBase {
	FeedbackMenuAction(String k) {
		super(k);
	}

	/**
	 * Pressing OK on the form runs a FeedbackSubmitAction.
	 */
	public final void perform() {
		// Shows a text input form for feedback submission.
		AppMain.showTransfer(
			"Góp ý với admin Gamehub:",
			new FeedbackSubmitAction(this, "OK"),
			AppMain.getCancelCommand(), InputField.MODE_TEXT);
	}
}
