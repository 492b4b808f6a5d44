/*
 * Shows a wait message first, then asks Navigator for the room list.
 */
package game.ui;

public final class RoomListCommand extends ActionBase {

	RoomListCommand(final Owner owner, final String action) {
		super(action);
	}

	public final void perform() {
		AppMain.showWaitMessage("Lấy danh sách phòng..");
		Navigator.get().requestRoomList();
	}
}
