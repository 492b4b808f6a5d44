package bnmi.game;

public final class ParseLevelAction extends Command {
    ParseLevelAction(String title) {
        super(title);
    }

    /**
     * Non-numeric text is ignored and the previously stored amount is kept. The transfer is sent
     * only if that amount is above zero.
     */
    public final void run() {
        try {
            InputDialog canvas = ml.getAmountScreen();
            CommandList list = canvas.textField;
            ml.storeTransferAmount(Integer.parseInt(list.getText()));
        } catch (Exception e) {
        }
        if (ml.readTransferAmount() > 0) {
            ml.showTransferConfirm();
        }
    }
}
