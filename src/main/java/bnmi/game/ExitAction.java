package bnmi.game;

public final class ExitAction extends Command {
    ExitAction(MainMenuAction outer, String title) {
        super(title);
    }

    /**
     * Opens Phom through Launcher; the outer MainMenuAction is not kept.
     */
    public final void run() {
        GameLauncher.openPhom();
    }
}
