/*
 * Main-menu action that loads the friend list when chosen.
 */
package game.ui;

public final class ShowFriendsAction extends ActionBase {
    ShowFriendsAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.loadFriendList(); }
}
