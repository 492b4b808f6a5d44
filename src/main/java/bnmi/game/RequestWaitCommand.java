package bnmi.game;

public final class RequestWaitCommand extends MenuCommand {
    RequestWaitCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.requestWait(); }
}
