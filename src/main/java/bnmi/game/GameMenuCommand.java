/*
 * A menu entry whose run opens the game menu through AppController.showGameMenu(1).
 */
package bnmi.game;

public final class GameMenuCommand extends MenuCommand {
    GameMenuCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showGameMenu(1); }
}
