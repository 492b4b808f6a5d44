package bnmi.game;

public final class StartGameAction extends Command {
    StartGameAction(MainMenuAction outer, String title) {
        super(title);
    }

    /**
     * Opens Tien Len through Launcher; the outer MainMenuAction is not kept.
     */
    public final void run() {
        GameLauncher.openTienLen();
    }
}
