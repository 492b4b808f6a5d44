/*
 * A titled list whose view command shows the selected row's text in a message box.
 */
package game.ui;

/**
 * A list the server sends for the player to read, one row each; fire shows the selected row in
 * full.
 */
public final class ListRoomsScreen extends BaseScreen {

	public ListRoomsScreen() {
		super();
		title = "Danh s\u00e1ch";
		middle = new ActionBase("Xem") {
			public void perform() {
				// Guards an empty list, where selectedIndex 0 equals the size 0.
				if (selectedIndex < items.size()) {
					AppMain.showOkMessage(textOf(items.elementAt(selectedIndex)));
				}
			}
		};
	}
}
