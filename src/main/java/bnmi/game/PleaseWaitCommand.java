package bnmi.game;

public final class PleaseWaitCommand extends MenuCommand {
    PleaseWaitCommand(MainMenu action, String label) { super(label); }
    public final void run() { ml.showMessage("Xin chờ..."); NetClient.getInstance().requestDefaultData(); }
}
