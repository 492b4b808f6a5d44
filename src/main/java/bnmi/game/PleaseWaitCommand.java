package bnmi.game;

public final class PleaseWaitCommand extends MenuCommand {
    PleaseWaitCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showMessage("Xin chờ..."); Network.getInstance().requestDefaultData(); }
}
