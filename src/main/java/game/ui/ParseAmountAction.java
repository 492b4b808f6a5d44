/*
 * Reads the transfer dialog's text as the amount and stores 0 when it is not an integer, then
 * opens the confirmation only for positive amounts.
 */
package game.ui;

public final class ParseAmountAction extends ActionBase {
	ParseAmountAction(String k) {
		super(k);
	}

	/**
	 * Text that is not a number is ignored: the amount stored before is cleared, so no transfer is
	 * put up for confirmation. It is put up only if the amount is above zero.
	 */
	public final void perform() {
		try {
			AppMain.setAmount(Integer.parseInt(AppMain.transferDialog.inputField.getText()));
		} catch (NumberFormatException e) {
			AppMain.setAmount(0);
		}
		if (AppMain.getAmount() > 0) {
			AppMain.showConfirmTransfer();
		}
	}
}
