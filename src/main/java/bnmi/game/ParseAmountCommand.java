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
            InputDialog canvas = AppController.getAmountScreen();
            InputField list = canvas.textField;
            AppController.storeTransferAmount(Integer.parseInt(list.getText()));
        } catch (Exception e) {
            AppController.storeTransferAmount(0);
        }
        if (AppController.readTransferAmount() > 0) {
            AppController.showTransferConfirm();
        }
    }
}
