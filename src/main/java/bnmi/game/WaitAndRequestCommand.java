package bnmi.game;

public final class WaitAndRequestCommand extends MenuCommand {
    WaitAndRequestCommand(MainMenu action, String label) { super(label); }
    public final void run() {
        ml.showWaitMessage();
        NetClient.getInstance().requestData(1);
    }
}
