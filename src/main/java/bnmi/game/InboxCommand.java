/*
 * A menu command whose run opens the inbox through AppController.
 */
package bnmi.game;

public final class InboxCommand extends MenuCommand {
    InboxCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showInbox(); }
}
