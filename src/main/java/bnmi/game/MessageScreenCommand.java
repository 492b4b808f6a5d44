package bnmi.game;

public final class MessageScreenCommand extends MenuCommand {
    MessageScreenCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showMessageScreen(1); }
}
