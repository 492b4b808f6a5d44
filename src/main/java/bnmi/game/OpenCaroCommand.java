package bnmi.game;

public final class OpenCaroCommand extends MenuCommand {
    OpenCaroCommand(GameMenu action, String label) { super(label); }
    public final void run() { hk.openCaro(); }
}
