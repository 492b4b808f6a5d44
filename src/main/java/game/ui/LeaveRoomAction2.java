/*
 * Shows a please-wait message, then asks Navigator to leave the game.
 */
package game.ui;

public final class LeaveRoomAction2 extends ActionBase {
	LeaveRoomAction2(RoomScreen roomScreen, String s) {
		super(s);
	}

	public final void perform() {
		AppMain.showPleaseWait();
		Navigator.getInstance().leaveGame();
	}
}
