package bnmi.a;

public final class MessageScreenCommand extends MenuCommand {
    MessageScreenCommand(MainMenu action, String label) { super(label); }
    public final void run() { AppController.showMessageScreen(1); }
}
