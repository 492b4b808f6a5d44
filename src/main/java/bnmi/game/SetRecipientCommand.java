/*
 * A menu command that hands the amount screen's text field to AppController as the recipient, and
 * uses that same screen again for the amount step.
 */
package bnmi.game;

public final class SetRecipientCommand extends Command {
    SetRecipientCommand(String title) {
        super(title);
    }

    /**
     * Stores the typed text as the transfer recipient, then opens the amount dialog prefilled with
     * "1000".
     */
    public final void run() {
        AppController.storeTransferRecipient(AppController.getAmountScreen().textField.getText());
        AppController.showAmountDialog("1000");
    }
}
