/*
 * Shows a please-wait message, then has Navigator leave the game.
 */
package game.ui;

public final class LeaveRoomAction3 extends ActionBase {
	LeaveRoomAction3(RoomScreen hr, String s) {
		super(s);
	}
	public final void perform() {
		AppMain.showPleaseWait();
		Navigator.getInstance().leaveGame();
	}
}
