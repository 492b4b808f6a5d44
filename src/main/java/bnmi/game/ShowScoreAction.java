package bnmi.game;

public final class ShowScoreAction extends Command {
    ShowScoreAction(String title) {
        super(title);
    }

    public final void execute() {
        // Reopens the amount dialog prefilled with the stored transfer amount, shown as text.
        Navigator2.showAmountDialog(new StringBuffer().append("").append(Navigator2.readTransferAmount()).toString());
    }
}
