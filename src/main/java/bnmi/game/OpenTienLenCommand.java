/*
 * A menu command that opens the Tien Len game through GameLauncher when run, showing its title as
 * the label.
 */
package bnmi.game;

public final class OpenTienLenCommand extends Command {
    OpenTienLenCommand(MainMenuAction outer, String title) {
        super(title);
    }

    /**
     * Opens Tien Len through GameLauncher; the outer MainMenuAction is not kept.
     */
    public final void run() {
        GameLauncher.openTienLen();
    }
}
