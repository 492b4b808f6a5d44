/*
 * Lists a room's tables and wires the three soft keys: the room menu popup, joining the selected
 * table by its row index, or going back to the lobby. The room in view is kept in a static field
 * shared by all instances.
 */
package game.ui;

/**
 * The tables of a room, one row each; fire sits at the selected table, the left soft key opens
 * the room menu, the right one goes back to the lobby.
 */
public final class RoomScreen extends BaseScreen {

	/** The room shown. */
	private static RoomInfo currentRoom;

	public RoomScreen() {
		super();
		left = new ActionBase("Menu") {
			public void perform() {
				new RoomMenuScreen().show();
			}
		};
		middle = new ActionBase("V\u00e0o b\u00e0n") {
			public void perform() {
				// Guards an empty list so joinTable is only asked for an index that has a row.
				if (selectedIndex < items.size()) {
					AppMain.showWaitMessage("V\u00e0o b\u00e0n...");
					Navigator.getInstance().joinTable(selectedIndex);
				}
			}
		};
		right = new ActionBase("Tr\u1edf v\u1ec1") {
			public void perform() {
				AppMain.showLobby(null);
			}
		};
	}

	public static RoomInfo getCurrentRoom() {
		return currentRoom;
	}

	public static void setCurrentRoom(final RoomInfo room) {
		currentRoom = room;
	}
}
