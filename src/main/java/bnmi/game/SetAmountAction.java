package bnmi.game;

public final class SetAmountAction extends Command {
    SetAmountAction(String title) {
        super(title);
    }

    /**
     * Stores the typed text as the transfer recipient, then opens the amount dialog prefilled with
     * "1000".
     */
    public final void execute() {
        GameCanvas canvas = Navigator2.takeUserList();
        Navigator2.storeTransferRecipient(canvas.input.getText());
        Navigator2.showAmountDialog("1000");
    }
}
