/*
 * Shows a wait message and requests the room list for RoomScreen's current room id.
 */
package game.ui;

public final class ListRoomsAction extends ActionBase {
	ListRoomsAction(InboxScreen gs, String s) {
		super(s);
	}

	public final void perform() {
		AppMain.showWaitMessage("Lấy danh sách phòng..");
		Navigator.getInstance().requestRoomList(RoomScreen.getCurrentRoom().id);
	}
}
