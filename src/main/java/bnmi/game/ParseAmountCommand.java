/*
 * Reads the amount typed on the amount screen and stores it in AppController. The transfer
 * confirmation is put up only when that amount is positive.
 */
package bnmi.game;

public final class ParseAmountCommand extends Command {
    ParseAmountCommand(String title) {
        super(title);
    }

    /**
     * Non-numeric text is ignored: the stored amount is cleared, so no transfer is put up for
     * confirmation. The transfer is sent only if the amount is above zero.
     */
    public final void run() {
        try {
            AppController.storeTransferAmount(Integer.parseInt(AppController.getAmountScreen().textField.getText()));
        } catch (Exception e) {
            // Any failure, such as empty or non-numeric text, stores 0. A typed "-5" parses and is
            // stored, but the check below still shows no confirmation.
            AppController.storeTransferAmount(0);
        }
        if (AppController.readTransferAmount() > 0) {
            AppController.showTransferConfirm();
        }
    }
}
