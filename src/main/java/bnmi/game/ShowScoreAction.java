package bnmi.game;

public final class ShowScoreAction extends Command {
    ShowScoreAction(String title) {
        super(title);
    }

    public final void run() {
        // Reopens the amount dialog prefilled with the stored transfer amount, shown as text.
        ml.showAmountDialog(new StringBuffer().append("").append(ml.readTransferAmount()).toString());
    }
}
