package bnmi.a;

public final class InfoCommand extends MenuCommand {
    InfoCommand(MainMenu action, String label) { super(label); }
    public final void run() { AppController.requestInfo(); }
}
