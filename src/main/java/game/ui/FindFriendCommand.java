/*
 * Checks the friend-list search text and, when it is long enough, shows a wait message and asks
 * Navigator to find that friend.
 */
package game.ui;

public final class FindFriendCommand extends ActionBase {

	FindFriendCommand(final FriendListScreen panel, final String action) {
		super(action);
	}

	public final void perform() {

		// Text under four characters, including an empty field, is refused with a message and no
		// request is made.
		if (AppMain.getFriendListScreen().searchField.getText().length() < 4) {
			AppMain.showMessage("Bạn phải nhập ít nhất 4 ký tự");
			return;
		}

		AppMain.showWaitMessage("Đang tìm người bạn này...");

		Navigator.get().findFriend(
				AppMain.getFriendListScreen().searchField.getText());
	}
}
