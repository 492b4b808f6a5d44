package bnmi.game;

public final class InfoCommand extends MenuCommand {
    InfoCommand(MainMenu action, String label) { super(label); }
    public final void run() { ml.requestInfo(); }
}
