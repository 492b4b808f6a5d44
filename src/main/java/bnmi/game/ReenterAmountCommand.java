/*
 * A command that returns the player to the amount dialog, so a stored amount of 500 reappears
 * there as the text "500".
 */
package bnmi.game;

public final class ReenterAmountCommand extends Command {
    ReenterAmountCommand(String title) {
        super(title);
    }

    public final void run() {
        // Reopens the amount dialog prefilled with the stored transfer amount, shown as text.
        AppController.showAmountDialog(String.valueOf(AppController.readTransferAmount()));
    }
}
