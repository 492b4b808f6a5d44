package bnmi.game;

public final class ListTablesAction extends Command {
	ListTablesAction(RoomController rc, String s) {
		super(s);
	}
	
	public final void run() {
		// The current view is cleared only when neither the board nor the table screen is showing.
		if (Display.isShowing(Board.getInstance()) || Display.isShowing(RoomState.getInstance())) {
			
		} else {
			View.setCurrent(null);
		}
		AppController.showMessage("Lấy danh sách bàn..");
		Network.getInstance().requestTableList(RoomState.getInstance().boardType);
	}	
}
