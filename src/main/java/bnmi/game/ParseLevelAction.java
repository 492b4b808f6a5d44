package bnmi.game;

public final class ParseLevelAction extends Command {
    ParseLevelAction(String title) {
        super(title);
    }

    /**
     * Non-numeric text is ignored and the previously stored amount is kept. The transfer is sent
     * only if that amount is above zero.
     */
    public final void execute() {
        try {
            GameCanvas canvas = Navigator2.takeUserList();
            CommandList list = canvas.input;
            Navigator2.storeTransferAmount(Integer.parseInt(list.getText()));
        } catch (Exception e) {
        }
        if (Navigator2.readTransferAmount() > 0) {
            Navigator2.sendTransfer();
        }
    }
}
