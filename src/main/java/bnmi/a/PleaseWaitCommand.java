package bnmi.a;

public final class PleaseWaitCommand extends MenuCommand {
    PleaseWaitCommand(MainMenu action, String label) { super(label); }
    public final void run() { AppController.showMessage("Xin chờ..."); NetClient.getInstance().requestDefaultData(); }
}
