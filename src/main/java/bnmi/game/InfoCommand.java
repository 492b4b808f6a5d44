/*
 * Menu entry whose run delegates straight to AppController.requestInfo, doing nothing else.
 */
package bnmi.game;

public final class InfoCommand extends MenuCommand {
    InfoCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.requestInfo(); }
}
