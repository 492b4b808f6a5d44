package bnmi.game;

public final class ResetGameAction extends Command {
    ResetGameAction(String title) {
        super(title);
    }

    /**
     * Cancels the transfer through Navigator2, then refreshes the display so the change shows.
     */
    public final void execute() {
        Navigator2.cancelTransfer();
        Display.refresh();
    }
}
