/*
 * Turns each room received into a row that shows a wait message and asks to join that room. It
 * keeps the received vector statically for getRooms. The soft keys refresh the list or go back to
 * the server screen, and show() redisplays it as a step back.
 */
package game.ui;

import java.util.Vector;

/**
 * The rooms of the game chosen (RoomInfo rows); fire enters the selected room, the left soft key
 * asks for the rooms again, the right one goes back to the game menu.
 */
public final class LobbyScreen extends BaseScreen implements Owner {

	/** The rooms last shown. */
	private static Vector rooms;

	public LobbyScreen() {
		super();
		left = new RoomListCommand(this, "L\u00e0m m\u1edbi");
		right = new ActionBase("Tr\u1edf v\u1ec1") {
			public void perform() {
				// -1 presents the server screen as a step back.
				AppMain.showServerScreen(-1);
			}
		};
	}

	/**
	 * The rooms last shown, or null before the first list.
	 */
	public static Vector getRooms() {
		return rooms;
	}

	/**
	 * Takes the rooms; each becomes a row that enters it.
	 */
	public void setItems(final Vector list) {
		// The vector itself is kept, not a copy.
		rooms = list;
		final Vector v = new Vector(list.size());
		for (int i = 0; i < list.size(); i++) {
			// Each row captures its own room, so choosing it joins that room's id.
			final RoomInfo room = (RoomInfo) list.elementAt(i);
			v.addElement(new ActionBase(room.toString()) {
				public void perform() {
					AppMain.showWaitMessage("V\u00e0o ph\u00f2ng...");
					Navigator.getInstance().joinRoom(room.id);
				}
			});
		}
		super.setItems(v);
	}

	/**
	 * Shows the lobby again, as a step back.
	 */
	public void show() {
		show(-1);
	}
}
