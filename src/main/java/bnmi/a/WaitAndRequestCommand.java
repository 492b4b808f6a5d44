package bnmi.a;

public final class WaitAndRequestCommand extends MenuCommand {
    WaitAndRequestCommand(MainMenu action, String label) { super(label); }
    public final void run() {
        AppController.showWaitMessage();
        NetClient.getInstance().requestData(1);
    }
}
