package game.ui;

public final class ParseLevelAction extends ActionBase {
	ParseLevelAction(String k) {
		super(k);
	}

	/**
	 * Text that is not a number is ignored and the amount stored before is kept. The transfer is
	 * put up for confirmation only if that amount is above zero.
	 */
	public final void perform() {
		try {
			AppMain.setAmount(Integer.parseInt(AppMain.transferDialog.inputField.getText()));
		} catch (NumberFormatException e) {
		}
		if (AppMain.getAmount() > 0) {
			AppMain.showConfirmTransfer();
		}
	}
}
