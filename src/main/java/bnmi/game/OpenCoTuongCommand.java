package bnmi.game;

public final class OpenCoTuongCommand extends MenuCommand {
    OpenCoTuongCommand(GameMenu action, String label) { super(label); }
    public final void run() { hk.openCoTuong(); }
}
