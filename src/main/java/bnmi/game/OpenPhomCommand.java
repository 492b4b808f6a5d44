/*
 * A menu command that opens the Phom game through GameLauncher when run, showing its title as the
 * label.
 */
package bnmi.game;

public final class OpenPhomCommand extends Command {
    OpenPhomCommand(MainMenuAction outer, String title) {
        super(title);
    }

    /**
     * Opens Phom through GameLauncher; the outer MainMenuAction is not kept.
     */
    public final void run() {
        GameLauncher.openPhom();
    }
}
