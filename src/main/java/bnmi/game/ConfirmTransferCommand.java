/*
 * A command that triggers AppController.confirmTransfer and then asks the canvas to repaint.
 */
package bnmi.game;

public final class ConfirmTransferCommand extends Command {
    ConfirmTransferCommand(String title) {
        super(title);
    }

    /**
     * Sends the confirmed transfer through AppController, then refreshes the display so the change shows.
     */
    public final void run() {
        AppController.confirmTransfer();
        Display.refresh();
    }
}
