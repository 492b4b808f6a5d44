/*
 * Menu entry whose run opens Co Tuong through GameLauncher.openCoTuong, nothing else.
 */
package bnmi.game;

public final class OpenCoTuongCommand extends MenuCommand {
    OpenCoTuongCommand(MainMenuAction action, String label) { super(label); }
    public final void run() { GameLauncher.openCoTuong(); }
}
