/*
 * A list of chat messages whose view command opens the selected message's chat; every show zeroes
 * the panel's unread count.
 */
package game.ui;

/**
 * The inbox: the messages received while no chat with their sender was open, the newest first.
 * Fire opens the chat of the selected message. Showing it clears the unread count.
 */
public final class InboxScreen extends BaseScreen {

	/** How far the rows can scroll, as ServerMessageHandler works it out when a message arrives. */
	public int offset;

	public InboxScreen() {
		super();
		title = "Tin nh\u1eafn";
		middle = new ActionBase("Xem") {
			public void perform() {
				// Guards an empty inbox, where selectedIndex 0 equals the size 0.
				if (selectedIndex < items.size()) {
					AppMain.showChat((ChatMessage) items.elementAt(selectedIndex));
				}
			}
		};
	}

	public void show(final int direction) {
		// The count is zeroed before the screen shows, whether it comes forward or back.
		DisplayManager.getPanel().count = 0;
		super.show(direction);
	}
}
