/*
 * Menu entry whose run opens Caro through GameLauncher.openCaro, doing nothing else.
 */
package bnmi.game;

public final class OpenCaroCommand extends MenuCommand {
    OpenCaroCommand(MainMenuAction action, String label) { super(label); }
    public final void run() { GameLauncher.openCaro(); }
}
