package bnmi.game;

public final class ResetGameAction extends Command {
    ResetGameAction(String title) {
        super(title);
    }

    /**
     * Cancels the transfer through ml, then refreshes the display so the change shows.
     */
    public final void execute() {
        ml.cancelTransfer();
        Display.refresh();
    }
}
