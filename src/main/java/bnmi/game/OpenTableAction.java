/*
 * Command that requests the board's current table and type with the flag false, then closes the
 * current screen.
 */
package bnmi.game;

public final class OpenTableAction extends Command {
    OpenTableAction(RoomController roomController, String s) {
        super(s);
    }

    public final void run() {
        TableRequester.getInstance().request(Board.getInstance().boardType, Board.getInstance().boardId, false);
        Display.closeCurrent();
    }
}
