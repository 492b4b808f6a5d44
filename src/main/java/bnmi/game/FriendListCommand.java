/*
 * Menu entry whose run delegates straight to AppController.requestFriendList, doing nothing else.
 */
package bnmi.game;

public final class FriendListCommand extends MenuCommand {
    FriendListCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.requestFriendList(); }
}
