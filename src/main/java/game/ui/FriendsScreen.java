/*
 * A list with a fixed title whose fire action opens the selected row: a ChatMessage row as a chat,
 * and any other row as a message of its text.
 */
package game.ui;

/**
 * The inbox list the server sends (its rows as text); fire opens the selected one as a chat.
 */
public final class FriendsScreen extends BaseScreen {

	public FriendsScreen() {
		super();
		title = "H\u1ed9p th\u01b0";
		middle = new ActionBase("Xem") {
			public void perform() {
				if (selectedIndex < items.size()) {
					final Object row = items.elementAt(selectedIndex);
					if (row instanceof ChatMessage) {
						AppMain.showChat((ChatMessage) row);
					} else {
						AppMain.showMessage(textOf(row));
					}
				}
			}
		};
	}
}
