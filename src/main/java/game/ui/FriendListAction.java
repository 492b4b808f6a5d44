/*
 * A lobby menu entry whose perform only starts the friend-list load; the menu passed in is not
 * kept.
 */
package game.ui;

public final class FriendListAction extends ActionBase {
	FriendListAction(final LobbyMenuAction menu, final String label) {
		super(label);
	}

	/**
	 * Invites from the friend list: asks the server for it; the answer shows as the friends list,
	 * from which a friend is invited.
	 */
	public final void perform() {
		AppMain.loadFriendList();
	}
}
