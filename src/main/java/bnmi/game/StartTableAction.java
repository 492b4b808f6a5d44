/*
 * Command that closes the current screen first, then requests the board's table with the flag
 * true.
 */
package bnmi.game;

public final class StartTableAction extends Command {
	StartTableAction(RoomController gr, String s) {
		super(s);
	}

	public final void run() {
		Display.closeCurrent();
		TableRequester.getInstance().request(Board.getInstance().boardType, Board.getInstance().boardId, true);
	}
}
