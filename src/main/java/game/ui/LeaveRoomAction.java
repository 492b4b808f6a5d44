/*
 * Shows a please-wait message, then asks Navigator to leave the room.
 */
package game.ui;

public final class LeaveRoomAction extends ActionBase {
	LeaveRoomAction(RoomMenuScreen gs, String s) {
		super(s);
	}

	public final void perform() {
		AppMain.showPleaseWait();
		Navigator.getInstance().leaveRoom();
	}
}
