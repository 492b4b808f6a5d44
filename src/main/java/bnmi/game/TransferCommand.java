/*
 * A named command whose run opens the recipient prompt, the first step of a money transfer,
 * through AppController.
 */
package bnmi.game;

public final class TransferCommand extends Command {
    TransferCommand(String title) {
        super(title);
    }

    /**
     * Executing this command starts a money transfer: AppController asks for the recipient first.
     */
    public final void run() {
        AppController.showTransferTo();
    }
}
