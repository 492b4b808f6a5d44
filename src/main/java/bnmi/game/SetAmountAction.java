package bnmi.game;

public final class SetAmountAction extends Command {
    SetAmountAction(String title) {
        super(title);
    }

    /**
     * Stores the typed text as the transfer recipient, then opens the amount dialog prefilled with
     * "1000".
     */
    public final void run() {
        InputDialog canvas = ml.getAmountScreen();
        ml.storeTransferRecipient(canvas.textField.getText());
        ml.showAmountDialog("1000");
    }
}
