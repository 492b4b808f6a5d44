package bnmi.game;

public final class WaitAndRequestCommand extends MenuCommand {
    WaitAndRequestCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() {
        AppController.showWaitMessage();
        Network.getInstance().requestData(1);
    }
}
