package bnmi.game;

public final class MenuScreenCommand extends MenuCommand {
    MenuScreenCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showMenuScreen(); }
}
