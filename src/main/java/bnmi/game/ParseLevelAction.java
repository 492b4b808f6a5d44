package bnmi.game;

public final class ParseLevelAction extends Command {
    ParseLevelAction(String title) {
        super(title);
    }

    /**
     * Non-numeric text is ignored: the stored amount is cleared, so no transfer is put up for
     * confirmation. The transfer is sent only if the amount is above zero.
     */
    public final void run() {
        try {
            InputDialog canvas = ml.getAmountScreen();
            CommandList list = canvas.textField;
            ml.storeTransferAmount(Integer.parseInt(list.getText()));
        } catch (Exception e) {
            ml.storeTransferAmount(0);
        }
        if (ml.readTransferAmount() > 0) {
            ml.showTransferConfirm();
        }
    }
}
